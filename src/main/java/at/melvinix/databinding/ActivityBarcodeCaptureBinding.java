/*
 * Gives typed access to the views of the activity_barcode_capture layout: a LinearLayout root with
 * the scan-again button and the scanner message text. inflate builds the view tree and hands it to
 * bind. bind looks up each child by id and throws when one is missing, so both fields are non-null
 * once an instance exists.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import at.melvinix.R;

public final class ActivityBarcodeCaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnScanAgain;

  @NonNull
  public final TextView tvScannerMessage;

  private ActivityBarcodeCaptureBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnScanAgain, @NonNull TextView tvScannerMessage) {
    this.rootView = rootView;
    this.btnScanAgain = btnScanAgain;
    this.tvScannerMessage = tvScannerMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBarcodeCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBarcodeCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root, and attaching happens
    // afterwards if asked. parent must be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_barcode_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBarcodeCaptureBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so breaking out of this block leaves id naming the view that was
    // not found.
    missingId: {
      id = R.id.btn_scan_again;
      MaterialButton btnScanAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnScanAgain == null) {
        break missingId;
      }

      id = R.id.tv_scanner_message;
      TextView tvScannerMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvScannerMessage == null) {
        break missingId;
      }

      // The cast holds only while the layout's root element is a LinearLayout.
      return new ActivityBarcodeCaptureBinding((LinearLayout) rootView, btnScanAgain,
          tvScannerMessage);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
