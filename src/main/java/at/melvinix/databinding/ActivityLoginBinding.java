/*
 * Gives typed access to the activity_login layout: a ScrollView root with email and password
 * fields, the submit button, a progress bar, an error text and a title. bind resolves the six ids
 * in order and throws a NullPointerException naming the first one absent, so a constructed binding
 * holds no null view. inflate builds the tree and delegates to bind.
 */
package at.melvinix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import at.melvinix.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnLoginSubmit;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ProgressBar pbLogin;

  @NonNull
  public final TextView tvLoginError;

  @NonNull
  public final TextView tvLoginTitle;

  private ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnLoginSubmit,
      @NonNull EditText etEmail, @NonNull EditText etPassword, @NonNull ProgressBar pbLogin,
      @NonNull TextView tvLoginError, @NonNull TextView tvLoginTitle) {
    this.rootView = rootView;
    this.btnLoginSubmit = btnLoginSubmit;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.pbLogin = pbLogin;
    this.tvLoginError = tvLoginError;
    this.tvLoginTitle = tvLoginTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root. parent must be non-null
    // when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id naming the
    // missing view for the error below.
    missingId: {
      id = R.id.btn_login_submit;
      MaterialButton btnLoginSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginSubmit == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.pb_login;
      ProgressBar pbLogin = ViewBindings.findChildViewById(rootView, id);
      if (pbLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_error;
      TextView tvLoginError = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginError == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
        break missingId;
      }

      // The cast holds only while the layout's root element is a ScrollView.
      return new ActivityLoginBinding((ScrollView) rootView, btnLoginSubmit, etEmail, etPassword,
          pbLogin, tvLoginError, tvLoginTitle);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
