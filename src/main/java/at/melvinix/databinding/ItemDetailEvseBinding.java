/*
 * Binds the item_detail_evse layout: a LinearLayout root holding a start button, a plug image and
 * two texts. Both inflate overloads end in bind. bind looks up each child by id in a fixed order
 * and keeps the views in final fields, so callers reach them without findViewById. The first child
 * not found stops the lookup and raises a NullPointerException naming that id, so a binding exists
 * only when all four views are present.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import at.melvinix.R;

public final class ItemDetailEvseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDetailEvseStart;

  @NonNull
  public final ImageView ivDetailEvsePlug;

  @NonNull
  public final TextView tvDetailEvseName;

  @NonNull
  public final TextView tvDetailEvseStatus;

  private ItemDetailEvseBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnDetailEvseStart, @NonNull ImageView ivDetailEvsePlug,
      @NonNull TextView tvDetailEvseName, @NonNull TextView tvDetailEvseStatus) {
    this.rootView = rootView;
    this.btnDetailEvseStart = btnDetailEvseStart;
    this.ivDetailEvsePlug = ivDetailEvsePlug;
    this.tvDetailEvseName = tvDetailEvseName;
    this.tvDetailEvseStatus = tvDetailEvseStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailEvseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDetailEvseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params and the returned view is
    // the inflated layout itself. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_detail_evse, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null despite its annotation, otherwise
      // addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailEvseBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out with id still holding the missing
    // view's id. The code after the block turns that id into a readable resource name.
    missingId: {
      id = R.id.btn_detail_evse_start;
      MaterialButton btnDetailEvseStart = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailEvseStart == null) {
        break missingId;
      }

      id = R.id.iv_detail_evse_plug;
      ImageView ivDetailEvsePlug = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailEvsePlug == null) {
        break missingId;
      }

      id = R.id.tv_detail_evse_name;
      TextView tvDetailEvseName = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailEvseName == null) {
        break missingId;
      }

      id = R.id.tv_detail_evse_status;
      TextView tvDetailEvseStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailEvseStatus == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException
      // here.
      return new ItemDetailEvseBinding((LinearLayout) rootView, btnDetailEvseStart,
          ivDetailEvsePlug, tvDetailEvseName, tvDetailEvseStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
