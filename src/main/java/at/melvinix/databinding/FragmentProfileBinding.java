/*
 * Binds the fragment_profile layout, rooted at a ScrollView, to seven typed child views: two
 * buttons and five text views. inflate builds the tree from the layout and passes it to bind, and
 * bind can also wrap a tree the caller already has. bind resolves the IDs one at a time in a fixed
 * order and stops at the first absent one with a NullPointerException that names it. As a result,
 * no returned binding has a null field.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.melvinix.R;

public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnProfileAccount;

  @NonNull
  public final Button btnProfilePayment;

  @NonNull
  public final TextView tvProfileCardNumber;

  @NonNull
  public final TextView tvProfileContractId;

  @NonNull
  public final TextView tvProfileEmail;

  @NonNull
  public final TextView tvProfileName;

  @NonNull
  public final TextView tvProfilePaymentMethod;

  /**
   * Private, so the only way to get an instance is through bind, after all seven lookups have
   * passed.
   */
  private FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull Button btnProfileAccount,
      @NonNull Button btnProfilePayment, @NonNull TextView tvProfileCardNumber,
      @NonNull TextView tvProfileContractId, @NonNull TextView tvProfileEmail,
      @NonNull TextView tvProfileName, @NonNull TextView tvProfilePaymentMethod) {
    this.rootView = rootView;
    this.btnProfileAccount = btnProfileAccount;
    this.btnProfilePayment = btnProfilePayment;
    this.tvProfileCardNumber = tvProfileCardNumber;
    this.tvProfileContractId = tvProfileContractId;
    this.tvProfileEmail = tvProfileEmail;
    this.tvProfileName = tvProfileName;
    this.tvProfilePaymentMethod = tvProfilePaymentMethod;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root and not parent; the parent only
    // shapes the layout params until the optional addView below.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so when a break leaves this block it holds the ID
    // whose view came back null.
    missingId: {
      // Lookup order decides which ID an error reports: with btn_profile_payment and
      // tv_profile_email both missing, the message names btn_profile_payment.
      id = R.id.btn_profile_account;
      Button btnProfileAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileAccount == null) {
        break missingId;
      }

      id = R.id.btn_profile_payment;
      Button btnProfilePayment = ViewBindings.findChildViewById(rootView, id);
      if (btnProfilePayment == null) {
        break missingId;
      }

      id = R.id.tv_profile_card_number;
      TextView tvProfileCardNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileCardNumber == null) {
        break missingId;
      }

      id = R.id.tv_profile_contract_id;
      TextView tvProfileContractId = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileContractId == null) {
        break missingId;
      }

      id = R.id.tv_profile_email;
      TextView tvProfileEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileEmail == null) {
        break missingId;
      }

      id = R.id.tv_profile_name;
      TextView tvProfileName = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileName == null) {
        break missingId;
      }

      // This is the last lookup; once it passes, every argument for the constructor is non-null.
      id = R.id.tv_profile_payment_method;
      TextView tvProfilePaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvProfilePaymentMethod == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, even after all lookups
      // have succeeded.
      return new FragmentProfileBinding((ScrollView) rootView, btnProfileAccount, btnProfilePayment,
          tvProfileCardNumber, tvProfileContractId, tvProfileEmail, tvProfileName,
          tvProfilePaymentMethod);
    }
    // Resolves the integer held in id to its resource name, so the exception text names the layout
    // entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
