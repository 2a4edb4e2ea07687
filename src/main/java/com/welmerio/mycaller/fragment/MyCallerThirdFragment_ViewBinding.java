/*
 * Connects twenty-four views of a MyCallerThirdFragment to that fragment's fields by resource id,
 * then disconnects them on request. The constructor resolves six add-contact images, six contact
 * images, six contact-type images and six contact-name texts from the given root view, and unbind
 * nulls each field it set. The shared target reference ties the two together: it is held from
 * construction until the first unbind, and a second unbind throws.
 */
package com.welmerio.mycaller.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmerio.mycaller.R;

/**
 * Implements ButterKnife's Unbinder so one call can release every view field this object assigned
 * on the fragment.
 */
public class MyCallerThirdFragment_ViewBinding implements Unbinder {
  /**
   * Remains the fragment from construction until unbind; after that it is null, and unbind relies
   * on that to reject a second call.
   */
  private MyCallerThirdFragment target;

  /**
   * source must already be inflated. Every lookup resolves an id in source's hierarchy and casts
   * the view to the stated class, throwing IllegalStateException with the quoted field description
   * if the id is absent or the type differs. Binding stops at the first failure, so a missing
   * tv_contact_name1_third leaves the eighteen image fields above it already assigned.
   */
  @UiThread
  public MyCallerThirdFragment_ViewBinding(MyCallerThirdFragment target, View source) {
    this.target = target;

    // The quoted string is used only in the failure message and should follow any rename of the
    // field.
    target.ivAddContact1Third = Utils.findRequiredViewAsType(source, R.id.iv_add_contact1_third, "field 'ivAddContact1Third'", ImageView.class);
    target.ivAddContact2Third = Utils.findRequiredViewAsType(source, R.id.iv_add_contact2_third, "field 'ivAddContact2Third'", ImageView.class);
    target.ivAddContact3Third = Utils.findRequiredViewAsType(source, R.id.iv_add_contact3_third, "field 'ivAddContact3Third'", ImageView.class);
    target.ivAddContact4Third = Utils.findRequiredViewAsType(source, R.id.iv_add_contact4_third, "field 'ivAddContact4Third'", ImageView.class);
    target.ivAddContact5Third = Utils.findRequiredViewAsType(source, R.id.iv_add_contact5_third, "field 'ivAddContact5Third'", ImageView.class);
    target.ivAddContact6Third = Utils.findRequiredViewAsType(source, R.id.iv_add_contact6_third, "field 'ivAddContact6Third'", ImageView.class);
    target.ivContactImage1Third = Utils.findRequiredViewAsType(source, R.id.iv_contact_image1_third, "field 'ivContactImage1Third'", ImageView.class);
    target.ivContactImage2Third = Utils.findRequiredViewAsType(source, R.id.iv_contact_image2_third, "field 'ivContactImage2Third'", ImageView.class);
    target.ivContactImage3Third = Utils.findRequiredViewAsType(source, R.id.iv_contact_image3_third, "field 'ivContactImage3Third'", ImageView.class);
    target.ivContactImage4Third = Utils.findRequiredViewAsType(source, R.id.iv_contact_image4_third, "field 'ivContactImage4Third'", ImageView.class);
    target.ivContactImage5Third = Utils.findRequiredViewAsType(source, R.id.iv_contact_image5_third, "field 'ivContactImage5Third'", ImageView.class);
    target.ivContactImage6Third = Utils.findRequiredViewAsType(source, R.id.iv_contact_image6_third, "field 'ivContactImage6Third'", ImageView.class);
    // The contact_type ids feed fields named ContactImageType, so a layout edit has to be matched
    // by id here, not by the field name.
    target.ivContactImageType1Third = Utils.findRequiredViewAsType(source, R.id.iv_contact_type1_third, "field 'ivContactImageType1Third'", ImageView.class);
    target.ivContactImageType2Third = Utils.findRequiredViewAsType(source, R.id.iv_contact_type2_third, "field 'ivContactImageType2Third'", ImageView.class);
    target.ivContactImageType3Third = Utils.findRequiredViewAsType(source, R.id.iv_contact_type3_third, "field 'ivContactImageType3Third'", ImageView.class);
    target.ivContactImageType4Third = Utils.findRequiredViewAsType(source, R.id.iv_contact_type4_third, "field 'ivContactImageType4Third'", ImageView.class);
    target.ivContactImageType5Third = Utils.findRequiredViewAsType(source, R.id.iv_contact_type5_third, "field 'ivContactImageType5Third'", ImageView.class);
    target.ivContactImageType6Third = Utils.findRequiredViewAsType(source, R.id.iv_contact_type6_third, "field 'ivContactImageType6Third'", ImageView.class);
    // These ids must name TextView widgets; any other widget type under them makes the cast fail
    // at bind time.
    target.tvContactName1Third = Utils.findRequiredViewAsType(source, R.id.tv_contact_name1_third, "field 'tvContactName1Third'", TextView.class);
    target.tvContactName2Third = Utils.findRequiredViewAsType(source, R.id.tv_contact_name2_third, "field 'tvContactName2Third'", TextView.class);
    target.tvContactName3Third = Utils.findRequiredViewAsType(source, R.id.tv_contact_name3_third, "field 'tvContactName3Third'", TextView.class);
    target.tvContactName4Third = Utils.findRequiredViewAsType(source, R.id.tv_contact_name4_third, "field 'tvContactName4Third'", TextView.class);
    target.tvContactName5Third = Utils.findRequiredViewAsType(source, R.id.tv_contact_name5_third, "field 'tvContactName5Third'", TextView.class);
    target.tvContactName6Third = Utils.findRequiredViewAsType(source, R.id.tv_contact_name6_third, "field 'tvContactName6Third'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taken into a local so this.target can be nulled before the fields are reset.
    MyCallerThirdFragment target = this.target;
    // A repeated unbind finds the reference already null and throws, so owners must call it only
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on, the fragment's view fields read null, and any later access through them must
    // expect that.
    target.ivAddContact1Third = null;
    target.ivAddContact2Third = null;
    target.ivAddContact3Third = null;
    target.ivAddContact4Third = null;
    target.ivAddContact5Third = null;
    target.ivAddContact6Third = null;
    target.ivContactImage1Third = null;
    target.ivContactImage2Third = null;
    target.ivContactImage3Third = null;
    target.ivContactImage4Third = null;
    target.ivContactImage5Third = null;
    target.ivContactImage6Third = null;
    target.ivContactImageType1Third = null;
    target.ivContactImageType2Third = null;
    target.ivContactImageType3Third = null;
    target.ivContactImageType4Third = null;
    target.ivContactImageType5Third = null;
    target.ivContactImageType6Third = null;
    target.tvContactName1Third = null;
    target.tvContactName2Third = null;
    target.tvContactName3Third = null;
    target.tvContactName4Third = null;
    target.tvContactName5Third = null;
    target.tvContactName6Third = null;
  }
}
