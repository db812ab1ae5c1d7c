/*
 * Binds the web screen layout, whose root is a LinearLayout, to five child views, among them a
 * WebView and a progress spinner. inflate produces the root and passes it to bind. bind checks
 * each id under that root and builds the instance only when all five are present; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.melvinix.R;

public final class FragmentWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView ivBtnCancel;

  @NonNull
  public final ProgressBar pgProgressSpinner;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webview;

  private FragmentWebBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView ivBtnCancel, @NonNull ProgressBar pgProgressSpinner,
      @NonNull TextView tvTitle, @NonNull WebView webview) {
    this.rootView = rootView;
    this.container = container;
    this.ivBtnCancel = ivBtnCancel;
    this.pgProgressSpinner = pgProgressSpinner;
    this.tvTitle = tvTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching happens below, and only when
    // requested.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_btn_cancel;
      ImageView ivBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnCancel == null) {
        break missingId;
      }

      id = R.id.pg_progress_spinner;
      ProgressBar pgProgressSpinner = ViewBindings.findChildViewById(rootView, id);
      if (pgProgressSpinner == null) {
        break missingId;
      }

      // Unlike the other ids, this one is spelled tvTitle, so the layout must declare the view
      // under that exact name.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reached only once all five lookups succeed; the cast fails with a ClassCastException if
      // the root is not a LinearLayout.
      return new FragmentWebBinding((LinearLayout) rootView, container, ivBtnCancel,
          pgProgressSpinner, tvTitle, webview);
    }
    // If container and webview were both missing, id holds container because it is tried first,
    // and the message shows its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
