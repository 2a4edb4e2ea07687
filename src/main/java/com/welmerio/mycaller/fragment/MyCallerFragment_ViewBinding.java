/*
 * Binds twenty-seven views of a MyCallerFragment to that fragment's fields by resource id and
 * later releases them: twenty image views, six text views and one AdView. Construction and unbind
 * share the target reference. It stays set between the two calls and is cleared by the first
 * unbind, so the binder is meant to be constructed after the view is inflated and unbound exactly
 * once.
 */
package com.welmerio.mycaller.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.welmerio.mycaller.R;

/**
 * Implements ButterKnife's Unbinder so the fragment's view references can be released with a
 * single call.
 */
public class MyCallerFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind runs; a null value marks the binding as already
   * released.
   */
  private MyCallerFragment target;

  /**
   * source must already be inflated. Each lookup finds the id in source's hierarchy and casts it
   * to the given class. If the id is missing or the class does not match, it throws
   * IllegalStateException whose message uses the quoted field description. Because assignments
   * happen one by one, a failure on R.id.iv_add_contact1 leaves ivSetting and ivLogOut already set
   * on the fragment.
   */
  @UiThread
  public MyCallerFragment_ViewBinding(MyCallerFragment target, View source) {
    this.target = target;

    // The quoted text only feeds the failure message; it should track the field name if the field
    // is renamed.
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.ivLogOut = Utils.findRequiredViewAsType(source, R.id.iv_log_out, "field 'ivLogOut'", ImageView.class);
    target.ivAddContact1 = Utils.findRequiredViewAsType(source, R.id.iv_add_contact1, "field 'ivAddContact1'", ImageView.class);
    target.ivAddContact2 = Utils.findRequiredViewAsType(source, R.id.iv_add_contact2, "field 'ivAddContact2'", ImageView.class);
    target.ivAddContact3 = Utils.findRequiredViewAsType(source, R.id.iv_add_contact3, "field 'ivAddContact3'", ImageView.class);
    target.ivAddContact4 = Utils.findRequiredViewAsType(source, R.id.iv_add_contact4, "field 'ivAddContact4'", ImageView.class);
    target.ivAddContact5 = Utils.findRequiredViewAsType(source, R.id.iv_add_contact5, "field 'ivAddContact5'", ImageView.class);
    target.ivAddContact6 = Utils.findRequiredViewAsType(source, R.id.iv_add_contact6, "field 'ivAddContact6'", ImageView.class);
    target.ivContactImage1 = Utils.findRequiredViewAsType(source, R.id.iv_contact_image1, "field 'ivContactImage1'", ImageView.class);
    target.ivContactImage2 = Utils.findRequiredViewAsType(source, R.id.iv_contact_image2, "field 'ivContactImage2'", ImageView.class);
    target.ivContactImage3 = Utils.findRequiredViewAsType(source, R.id.iv_contact_image3, "field 'ivContactImage3'", ImageView.class);
    target.ivContactImage4 = Utils.findRequiredViewAsType(source, R.id.iv_contact_image4, "field 'ivContactImage4'", ImageView.class);
    target.ivContactImage5 = Utils.findRequiredViewAsType(source, R.id.iv_contact_image5, "field 'ivContactImage5'", ImageView.class);
    target.ivContactImage6 = Utils.findRequiredViewAsType(source, R.id.iv_contact_image6, "field 'ivContactImage6'", ImageView.class);
    // The ids say contact_type while the fields say ContactImageType, so when editing the layout,
    // match by id rather than by field name.
    target.ivContactImageType1 = Utils.findRequiredViewAsType(source, R.id.iv_contact_type1, "field 'ivContactImageType1'", ImageView.class);
    target.ivContactImageType2 = Utils.findRequiredViewAsType(source, R.id.iv_contact_type2, "field 'ivContactImageType2'", ImageView.class);
    target.ivContactImageType3 = Utils.findRequiredViewAsType(source, R.id.iv_contact_type3, "field 'ivContactImageType3'", ImageView.class);
    target.ivContactImageType4 = Utils.findRequiredViewAsType(source, R.id.iv_contact_type4, "field 'ivContactImageType4'", ImageView.class);
    target.ivContactImageType5 = Utils.findRequiredViewAsType(source, R.id.iv_contact_type5, "field 'ivContactImageType5'", ImageView.class);
    target.ivContactImageType6 = Utils.findRequiredViewAsType(source, R.id.iv_contact_type6, "field 'ivContactImageType6'", ImageView.class);
    target.tvContactName1 = Utils.findRequiredViewAsType(source, R.id.tv_contact_name1, "field 'tvContactName1'", TextView.class);
    target.tvContactName2 = Utils.findRequiredViewAsType(source, R.id.tv_contact_name2, "field 'tvContactName2'", TextView.class);
    target.tvContactName3 = Utils.findRequiredViewAsType(source, R.id.tv_contact_name3, "field 'tvContactName3'", TextView.class);
    target.tvContactName4 = Utils.findRequiredViewAsType(source, R.id.tv_contact_name4, "field 'tvContactName4'", TextView.class);
    target.tvContactName5 = Utils.findRequiredViewAsType(source, R.id.tv_contact_name5, "field 'tvContactName5'", TextView.class);
    target.tvContactName6 = Utils.findRequiredViewAsType(source, R.id.tv_contact_name6, "field 'tvContactName6'", TextView.class);
    // The ad banner is required like every other view, so a layout variant without R.id.adView
    // cannot be bound and throws.
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local because this.target is nulled before the view fields are cleared.
    MyCallerFragment target = this.target;
    // A second call finds the reference already null and throws, so callers must keep track of
    // whether they have already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The clearing order does not matter; afterwards every bound field, including adView, reads
    // null in the fragment.
    target.ivSetting = null;
    target.ivLogOut = null;
    target.ivAddContact1 = null;
    target.ivAddContact2 = null;
    target.ivAddContact3 = null;
    target.ivAddContact4 = null;
    target.ivAddContact5 = null;
    target.ivAddContact6 = null;
    target.ivContactImage1 = null;
    target.ivContactImage2 = null;
    target.ivContactImage3 = null;
    target.ivContactImage4 = null;
    target.ivContactImage5 = null;
    target.ivContactImage6 = null;
    target.ivContactImageType1 = null;
    target.ivContactImageType2 = null;
    target.ivContactImageType3 = null;
    target.ivContactImageType4 = null;
    target.ivContactImageType5 = null;
    target.ivContactImageType6 = null;
    target.tvContactName1 = null;
    target.tvContactName2 = null;
    target.tvContactName3 = null;
    target.tvContactName4 = null;
    target.tvContactName5 = null;
    target.tvContactName6 = null;
    target.adView = null;
  }
}
