/*
 * Gives typed access to the activity_detail layout: a ScrollView root with the favorite icon, the
 * LinearLayout for EVSE entries, and text views for name, address and operator. bind checks the
 * five ids in field order and fails on the first one absent, naming it in a NullPointerException.
 * inflate creates the tree without attaching it and adds it to parent only when asked.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.melvinix.R;

public final class ActivityDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivDetailFavorite;

  @NonNull
  public final LinearLayout llDetailEvses;

  @NonNull
  public final TextView tvDetailAddress;

  @NonNull
  public final TextView tvDetailName;

  @NonNull
  public final TextView tvDetailOperator;

  private ActivityDetailBinding(@NonNull ScrollView rootView, @NonNull ImageView ivDetailFavorite,
      @NonNull LinearLayout llDetailEvses, @NonNull TextView tvDetailAddress,
      @NonNull TextView tvDetailName, @NonNull TextView tvDetailOperator) {
    this.rootView = rootView;
    this.ivDetailFavorite = ivDetailFavorite;
    this.llDetailEvses = llDetailEvses;
    this.tvDetailAddress = tvDetailAddress;
    this.tvDetailName = tvDetailName;
    this.tvDetailOperator = tvDetailOperator;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the returned root is the layout itself, not parent.
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a missing view jumps past the return to the error path below, with id still
    // set to that view.
    missingId: {
      id = R.id.iv_detail_favorite;
      ImageView ivDetailFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailFavorite == null) {
        break missingId;
      }

      id = R.id.ll_detail_evses;
      LinearLayout llDetailEvses = ViewBindings.findChildViewById(rootView, id);
      if (llDetailEvses == null) {
        break missingId;
      }

      id = R.id.tv_detail_address;
      TextView tvDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailAddress == null) {
        break missingId;
      }

      id = R.id.tv_detail_name;
      TextView tvDetailName = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailName == null) {
        break missingId;
      }

      id = R.id.tv_detail_operator;
      TextView tvDetailOperator = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailOperator == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ScrollView.
      return new ActivityDetailBinding((ScrollView) rootView, ivDetailFavorite, llDetailEvses,
          tvDetailAddress, tvDetailName, tvDetailOperator);
    }
    // Reached only through break, so id is the first required view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
