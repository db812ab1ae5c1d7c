/*
 * Binds the list_item_history_month row: a LinearLayout with an arrow image, a month title and a
 * price-sum text. Either inflate overload inflates the layout and delegates to bind. bind finds
 * ivArrow, tvHistoryMonthTitle and tvPriceSum by id in that order, and builds the binding only if
 * all three exist. A missing child makes bind throw a NullPointerException with that child's
 * resource name, so a binding never holds a null view.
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

import at.melvinix.R;

public final class ListItemHistoryMonthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvHistoryMonthTitle;

  @NonNull
  public final TextView tvPriceSum;

  private ListItemHistoryMonthBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull TextView tvHistoryMonthTitle, @NonNull TextView tvPriceSum) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvHistoryMonthTitle = tvHistoryMonthTitle;
    this.tvPriceSum = tvPriceSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHistoryMonthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes get no container to produce
    // layout params until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHistoryMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_history_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHistoryMonthBinding bind(@NonNull View rootView) {
    int id;
    // The label marks a plain Java block. break leaves the block and skips the constructor call,
    // falling through to the error path with id still set from the failed lookup.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_history_month_title;
      TextView tvHistoryMonthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryMonthTitle == null) {
        break missingId;
      }

      id = R.id.tv_price_sum;
      TextView tvPriceSum = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceSum == null) {
        break missingId;
      }

      return new ListItemHistoryMonthBinding((LinearLayout) rootView, ivArrow, tvHistoryMonthTitle,
          tvPriceSum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
