/*
 * Gives typed access to the twenty-four child views of the profile fragment's layout plus its
 * FrameLayout root. The inflate overloads create the view tree and pass it to bind, which checks
 * each ID in a fixed order and then hands all found views to the private constructor. Binding is
 * all or nothing: the first absent ID ends it with a NullPointerException naming that ID, and no
 * partial object is returned.
 */
package free.vpn.proxy.unlimited.connectvpn.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import free.vpn.proxy.unlimited.connectvpn.R;

/**
 * Views of R.layout.fragment_profile. fragmentContainer overlays the whole screen for child pages.
 */
public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * All public view fields are final and assigned only in the constructor, so a binding keeps the
   * exact view instances it found at bind time.
   */
  @NonNull
  public final TextView btnLogout;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView expireDateTextView;

  @NonNull
  public final FrameLayout flQuit;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final LinearLayout menuAboutUs;

  @NonNull
  public final LinearLayout menuChangePassword;

  @NonNull
  public final LinearLayout menuCheckUpgrade;

  @NonNull
  public final LinearLayout menuClearCache;

  @NonNull
  public final LinearLayout menuCustomerService;

  @NonNull
  public final LinearLayout menuHelpCenter;

  @NonNull
  public final LinearLayout menuLanguage;

  @NonNull
  public final TextView receiveTextView;

  @NonNull
  public final TextView tvAboutUs;

  @NonNull
  public final TextView tvChangePassword;

  @NonNull
  public final TextView tvCheckUpgrade;

  @NonNull
  public final TextView tvClearCache;

  @NonNull
  public final TextView tvCustomerService;

  @NonNull
  public final TextView tvHelpCenter;

  @NonNull
  public final TextView tvHomePage;

  @NonNull
  public final TextView tvLanguage;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView vipExpireDate;

  /**
   * Every parameter is positional and many share a type, so a swapped pair still compiles. The
   * order here, the field order and the argument order in bind must stay aligned.
   */
  private FragmentProfileBinding(@NonNull FrameLayout rootView, @NonNull TextView btnLogout,
      @NonNull TextView emailText, @NonNull TextView expireDateTextView,
      @NonNull FrameLayout flQuit, @NonNull FrameLayout fragmentContainer,
      @NonNull TextView loginBtn, @NonNull LinearLayout menuAboutUs,
      @NonNull LinearLayout menuChangePassword, @NonNull LinearLayout menuCheckUpgrade,
      @NonNull LinearLayout menuClearCache, @NonNull LinearLayout menuCustomerService,
      @NonNull LinearLayout menuHelpCenter, @NonNull LinearLayout menuLanguage,
      @NonNull TextView receiveTextView, @NonNull TextView tvAboutUs,
      @NonNull TextView tvChangePassword, @NonNull TextView tvCheckUpgrade,
      @NonNull TextView tvClearCache, @NonNull TextView tvCustomerService,
      @NonNull TextView tvHelpCenter, @NonNull TextView tvHomePage, @NonNull TextView tvLanguage,
      @NonNull TextView tvTitle, @NonNull TextView vipExpireDate) {
    this.rootView = rootView;
    this.btnLogout = btnLogout;
    this.emailText = emailText;
    this.expireDateTextView = expireDateTextView;
    this.flQuit = flQuit;
    this.fragmentContainer = fragmentContainer;
    this.loginBtn = loginBtn;
    this.menuAboutUs = menuAboutUs;
    this.menuChangePassword = menuChangePassword;
    this.menuCheckUpgrade = menuCheckUpgrade;
    this.menuClearCache = menuClearCache;
    this.menuCustomerService = menuCustomerService;
    this.menuHelpCenter = menuHelpCenter;
    this.menuLanguage = menuLanguage;
    this.receiveTextView = receiveTextView;
    this.tvAboutUs = tvAboutUs;
    this.tvChangePassword = tvChangePassword;
    this.tvCheckUpgrade = tvCheckUpgrade;
    this.tvClearCache = tvClearCache;
    this.tvCustomerService = tvCustomerService;
    this.tvHelpCenter = tvHelpCenter;
    this.tvHomePage = tvHomePage;
    this.tvLanguage = tvLanguage;
    this.tvTitle = tvTitle;
    this.vipExpireDate = vipExpireDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the root stored at construction, so repeated calls give the same instance.
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false defers attaching to
    // the addView call below.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException
      // here.
      parent.addView(root);
    }
    // bind runs on the inflated tree whether or not it was attached, so both inflate paths and
    // direct bind calls share one lookup routine.
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block replaces a chain of nested ifs. Each failed lookup breaks out with id
    // still holding the ID just searched for, which the code after the block reports.
    missingId: {
      // Lookups run in alphabetical order of the ID names, so when several views are absent, only
      // the first in that order is named in the exception.
      id = R.id.btn_logout;
      TextView btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.expire_date_text_view;
      TextView expireDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (expireDateTextView == null) {
        break missingId;
      }

      id = R.id.fl_quit;
      FrameLayout flQuit = ViewBindings.findChildViewById(rootView, id);
      if (flQuit == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.login_btn;
      TextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.menu_about_us;
      LinearLayout menuAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (menuAboutUs == null) {
        break missingId;
      }

      id = R.id.menu_change_password;
      LinearLayout menuChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (menuChangePassword == null) {
        break missingId;
      }

      id = R.id.menu_check_upgrade;
      LinearLayout menuCheckUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (menuCheckUpgrade == null) {
        break missingId;
      }

      id = R.id.menu_clear_cache;
      LinearLayout menuClearCache = ViewBindings.findChildViewById(rootView, id);
      if (menuClearCache == null) {
        break missingId;
      }

      id = R.id.menu_customer_service;
      LinearLayout menuCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (menuCustomerService == null) {
        break missingId;
      }

      id = R.id.menu_help_center;
      LinearLayout menuHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (menuHelpCenter == null) {
        break missingId;
      }

      id = R.id.menu_language;
      LinearLayout menuLanguage = ViewBindings.findChildViewById(rootView, id);
      if (menuLanguage == null) {
        break missingId;
      }

      id = R.id.receive_text_view;
      TextView receiveTextView = ViewBindings.findChildViewById(rootView, id);
      if (receiveTextView == null) {
        break missingId;
      }

      id = R.id.tv_about_us;
      TextView tvAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutUs == null) {
        break missingId;
      }

      id = R.id.tv_change_password;
      TextView tvChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePassword == null) {
        break missingId;
      }

      id = R.id.tv_check_upgrade;
      TextView tvCheckUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_clear_cache;
      TextView tvClearCache = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCache == null) {
        break missingId;
      }

      id = R.id.tv_customer_service;
      TextView tvCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerService == null) {
        break missingId;
      }

      id = R.id.tv_help_center;
      TextView tvHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpCenter == null) {
        break missingId;
      }

      id = R.id.tv_home_page;
      TextView tvHomePage = ViewBindings.findChildViewById(rootView, id);
      if (tvHomePage == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last lookup; reaching the constructor means all twenty-four views were found.
      id = R.id.vip_expire_date;
      TextView vipExpireDate = ViewBindings.findChildViewById(rootView, id);
      if (vipExpireDate == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every child is found, so a root of another
      // class throws ClassCastException here rather than a missing-ID error.
      return new FragmentProfileBinding((FrameLayout) rootView, btnLogout, emailText,
          expireDateTextView, flQuit, fragmentContainer, loginBtn, menuAboutUs, menuChangePassword,
          menuCheckUpgrade, menuClearCache, menuCustomerService, menuHelpCenter, menuLanguage,
          receiveTextView, tvAboutUs, tvChangePassword, tvCheckUpgrade, tvClearCache,
          tvCustomerService, tvHelpCenter, tvHomePage, tvLanguage, tvTitle, vipExpireDate);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // package, type and entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the method's NonNull contract.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
