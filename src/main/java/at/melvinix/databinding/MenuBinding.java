/*
 * Gives typed access to the views of the menu layout, so callers don't repeat id lookups. The two
 * inflate methods inflate R.layout.menu and pass its root to bind. bind finds each of the 22
 * required children by id and, only if every one is found, passes them to the private constructor.
 * If any is missing it throws a NullPointerException naming the first missing id. Every field is
 * final and set once, and getRoot returns the same view that bind received, which must be a
 * RelativeLayout.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.melvinix.R;

public final class MenuBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the view it receives to
   * RelativeLayout, so a layout with another root type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCharge;

  @NonNull
  public final Button btnContact;

  @NonNull
  public final Button btnCurrentCharge;

  @NonNull
  public final Button btnFav;

  @NonNull
  public final Button btnFeedback;

  @NonNull
  public final Button btnHelp;

  @NonNull
  public final Button btnHomeCharging;

  @NonNull
  public final Button btnLegend;

  @NonNull
  public final Button btnList;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnMap;

  @NonNull
  public final Button btnNews;

  @NonNull
  public final Button btnProducts;

  @NonNull
  public final Button btnProfile;

  @NonNull
  public final Button btnRegister;

  /**
   * Held as an ImageView, not a Button like the other btn fields; the view at R.id.btnSettings
   * must be an ImageView or the typed assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ImageView btnSettings;

  @NonNull
  public final TextView homeChargingSection;

  /**
   * Typed as LinearLayout, so the view at R.id.llLogin must be a LinearLayout or a subclass.
   */
  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView profileSection;

  @NonNull
  public final TextView tvAppVersionNumber;

  /**
   * Typed as plain View, so any view type at R.id.vCurrentChargeLine is accepted.
   */
  @NonNull
  public final View vCurrentChargeLine;

  /**
   * Private, so instances come only from bind, which calls this after all 22 lookups succeed; that
   * is why every field can be marked NonNull.
   */
  private MenuBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCharge,
      @NonNull Button btnContact, @NonNull Button btnCurrentCharge, @NonNull Button btnFav,
      @NonNull Button btnFeedback, @NonNull Button btnHelp, @NonNull Button btnHomeCharging,
      @NonNull Button btnLegend, @NonNull Button btnList, @NonNull Button btnLogin,
      @NonNull Button btnMap, @NonNull Button btnNews, @NonNull Button btnProducts,
      @NonNull Button btnProfile, @NonNull Button btnRegister, @NonNull ImageView btnSettings,
      @NonNull TextView homeChargingSection, @NonNull LinearLayout llLogin, @NonNull ImageView logo,
      @NonNull TextView profileSection, @NonNull TextView tvAppVersionNumber,
      @NonNull View vCurrentChargeLine) {
    this.rootView = rootView;
    this.btnCharge = btnCharge;
    this.btnContact = btnContact;
    this.btnCurrentCharge = btnCurrentCharge;
    this.btnFav = btnFav;
    this.btnFeedback = btnFeedback;
    this.btnHelp = btnHelp;
    this.btnHomeCharging = btnHomeCharging;
    this.btnLegend = btnLegend;
    this.btnList = btnList;
    this.btnLogin = btnLogin;
    this.btnMap = btnMap;
    this.btnNews = btnNews;
    this.btnProducts = btnProducts;
    this.btnProfile = btnProfile;
    this.btnRegister = btnRegister;
    this.btnSettings = btnSettings;
    this.homeChargingSection = homeChargingSection;
    this.llLogin = llLogin;
    this.logo = logo;
    this.profileSection = profileSection;
    this.tvAppVersionNumber = tvAppVersionNumber;
    this.vCurrentChargeLine = vCurrentChargeLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * parent; the caller must add the root to a container itself.
   */
  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, is used to build the root's layout params; attaching happens only if
   * attachToParent is true.
   */
  @NonNull
  public static MenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root; with true,
    // LayoutInflater.inflate returns the parent instead, and bind would then search the wrong view
    // and cast it to RelativeLayout.
    View root = inflater.inflate(R.layout.menu, parent, false);
    // Calling this with attachToParent true and a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ids in a fixed order and stops at the first one not found, so later views are never
   * checked once one is missing.
   */
  @NonNull
  public static MenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception below.
    int id;
    // A labelled block: any break missingId skips the constructor call and falls through to the
    // exception code after the block, with id still holding the failed lookup.
    missingId: {
      id = R.id.btn_charge;
      // findChildViewById searches rootView's descendants for the id and returns null when none
      // matches; that null sends control out of the block.
      Button btnCharge = ViewBindings.findChildViewById(rootView, id);
      if (btnCharge == null) {
        break missingId;
      }

      id = R.id.btn_contact;
      Button btnContact = ViewBindings.findChildViewById(rootView, id);
      if (btnContact == null) {
        break missingId;
      }

      id = R.id.btn_current_charge;
      Button btnCurrentCharge = ViewBindings.findChildViewById(rootView, id);
      if (btnCurrentCharge == null) {
        break missingId;
      }

      id = R.id.btn_fav;
      Button btnFav = ViewBindings.findChildViewById(rootView, id);
      if (btnFav == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      Button btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btn_help;
      Button btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      id = R.id.btn_home_charging;
      Button btnHomeCharging = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeCharging == null) {
        break missingId;
      }

      id = R.id.btn_legend;
      Button btnLegend = ViewBindings.findChildViewById(rootView, id);
      if (btnLegend == null) {
        break missingId;
      }

      id = R.id.btn_list;
      Button btnList = ViewBindings.findChildViewById(rootView, id);
      if (btnList == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_map;
      Button btnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnMap == null) {
        break missingId;
      }

      id = R.id.btn_news;
      Button btnNews = ViewBindings.findChildViewById(rootView, id);
      if (btnNews == null) {
        break missingId;
      }

      id = R.id.btn_products;
      Button btnProducts = ViewBindings.findChildViewById(rootView, id);
      if (btnProducts == null) {
        break missingId;
      }

      id = R.id.btn_profile;
      Button btnProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnProfile == null) {
        break missingId;
      }

      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      ImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.home_charging_section;
      TextView homeChargingSection = ViewBindings.findChildViewById(rootView, id);
      if (homeChargingSection == null) {
        break missingId;
      }

      id = R.id.llLogin;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.profile_section;
      TextView profileSection = ViewBindings.findChildViewById(rootView, id);
      if (profileSection == null) {
        break missingId;
      }

      id = R.id.tv_app_version_number;
      TextView tvAppVersionNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersionNumber == null) {
        break missingId;
      }

      id = R.id.vCurrentChargeLine;
      View vCurrentChargeLine = ViewBindings.findChildViewById(rootView, id);
      if (vCurrentChargeLine == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned non-null; the RelativeLayout cast throws a
      // ClassCastException if the root is another type.
      return new MenuBinding((RelativeLayout) rootView, btnCharge, btnContact, btnCurrentCharge,
          btnFav, btnFeedback, btnHelp, btnHomeCharging, btnLegend, btnList, btnLogin, btnMap,
          btnNews, btnProducts, btnProfile, btnRegister, btnSettings, homeChargingSection, llLogin,
          logo, profileSection, tvAppVersionNumber, vCurrentChargeLine);
    }
    // Turns the numeric id into its resource name; for example, if btn_charge is found but
    // btn_contact is not, id is R.id.btn_contact and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
