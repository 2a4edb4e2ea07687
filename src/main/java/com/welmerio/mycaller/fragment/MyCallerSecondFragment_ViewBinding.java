/*
 * Binds twenty-four views of a MyCallerSecondFragment to its fields by resource id and releases
 * them again. The views are six each of add-contact images, contact images, contact-type images
 * and contact-name texts. The constructor fills every field from the given root view, and unbind
 * nulls the same fields. Both rely on the single target reference, which lives from construction
 * until the first unbind; calling unbind a second time throws.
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
 * Implements ButterKnife's Unbinder, giving the owner one call that drops all the view references
 * this object set.
 */
public class MyCallerSecondFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; its null state is the only record that unbind has
   * already run.
   */
  private MyCallerSecondFragment target;

  /**
   * source must already be inflated. Each lookup searches source for the id, casts the found view
   * to the given class, and throws IllegalStateException mentioning the quoted field when the view
   * is missing or of the wrong type. Assignments happen in sequence, so a missing
   * iv_contact_image1_second leaves the six add-contact fields set and everything after them
   * unchanged.
   */
  @UiThread
  public MyCallerSecondFragment_ViewBinding(MyCallerSecondFragment target, View source) {
    this.target = target;

    // The quoted description appears only in error text; keeping it equal to the field name keeps
    // failures easy to trace.
    target.ivAddContact1Second = Utils.findRequiredViewAsType(source, R.id.iv_add_contact1_second, "field 'ivAddContact1Second'", ImageView.class);
    target.ivAddContact2Second = Utils.findRequiredViewAsType(source, R.id.iv_add_contact2_second, "field 'ivAddContact2Second'", ImageView.class);
    target.ivAddContact3Second = Utils.findRequiredViewAsType(source, R.id.iv_add_contact3_second, "field 'ivAddContact3Second'", ImageView.class);
    target.ivAddContact4Second = Utils.findRequiredViewAsType(source, R.id.iv_add_contact4_second, "field 'ivAddContact4Second'", ImageView.class);
    target.ivAddContact5Second = Utils.findRequiredViewAsType(source, R.id.iv_add_contact5_second, "field 'ivAddContact5Second'", ImageView.class);
    target.ivAddContact6Second = Utils.findRequiredViewAsType(source, R.id.iv_add_contact6_second, "field 'ivAddContact6Second'", ImageView.class);
    target.ivContactImage1Second = Utils.findRequiredViewAsType(source, R.id.iv_contact_image1_second, "field 'ivContactImage1Second'", ImageView.class);
    target.ivContactImage2Second = Utils.findRequiredViewAsType(source, R.id.iv_contact_image2_second, "field 'ivContactImage2Second'", ImageView.class);
    target.ivContactImage3Second = Utils.findRequiredViewAsType(source, R.id.iv_contact_image3_second, "field 'ivContactImage3Second'", ImageView.class);
    target.ivContactImage4Second = Utils.findRequiredViewAsType(source, R.id.iv_contact_image4_second, "field 'ivContactImage4Second'", ImageView.class);
    target.ivContactImage5Second = Utils.findRequiredViewAsType(source, R.id.iv_contact_image5_second, "field 'ivContactImage5Second'", ImageView.class);
    target.ivContactImage6Second = Utils.findRequiredViewAsType(source, R.id.iv_contact_image6_second, "field 'ivContactImage6Second'", ImageView.class);
    // From here the id uses contact_type while the field uses ContactImageType, so layout changes
    // must be checked against these R.id references, not against field names.
    target.ivContactImageType1Second = Utils.findRequiredViewAsType(source, R.id.iv_contact_type1_second, "field 'ivContactImageType1Second'", ImageView.class);
    target.ivContactImageType2Second = Utils.findRequiredViewAsType(source, R.id.iv_contact_type2_second, "field 'ivContactImageType2Second'", ImageView.class);
    target.ivContactImageType3Second = Utils.findRequiredViewAsType(source, R.id.iv_contact_type3_second, "field 'ivContactImageType3Second'", ImageView.class);
    target.ivContactImageType4Second = Utils.findRequiredViewAsType(source, R.id.iv_contact_type4_second, "field 'ivContactImageType4Second'", ImageView.class);
    target.ivContactImageType5Second = Utils.findRequiredViewAsType(source, R.id.iv_contact_type5_second, "field 'ivContactImageType5Second'", ImageView.class);
    target.ivContactImageType6Second = Utils.findRequiredViewAsType(source, R.id.iv_contact_type6_second, "field 'ivContactImageType6Second'", ImageView.class);
    // TextView lookups: a layout that places, for example, an ImageView under
    // tv_contact_name1_second fails at this line during binding.
    target.tvContactName1Second = Utils.findRequiredViewAsType(source, R.id.tv_contact_name1_second, "field 'tvContactName1Second'", TextView.class);
    target.tvContactName2Second = Utils.findRequiredViewAsType(source, R.id.tv_contact_name2_second, "field 'tvContactName2Second'", TextView.class);
    target.tvContactName3Second = Utils.findRequiredViewAsType(source, R.id.tv_contact_name3_second, "field 'tvContactName3Second'", TextView.class);
    target.tvContactName4Second = Utils.findRequiredViewAsType(source, R.id.tv_contact_name4_second, "field 'tvContactName4Second'", TextView.class);
    target.tvContactName5Second = Utils.findRequiredViewAsType(source, R.id.tv_contact_name5_second, "field 'tvContactName5Second'", TextView.class);
    target.tvContactName6Second = Utils.findRequiredViewAsType(source, R.id.tv_contact_name6_second, "field 'tvContactName6Second'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the method clear this.target first and still reach the fragment to null
    // its fields.
    MyCallerSecondFragment target = this.target;
    // The first unbind leaves this.target null, so any repeated call lands here and throws instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these run, fragment code that reads the view fields gets null, so any use after unbind
    // must check for that or be avoided.
    target.ivAddContact1Second = null;
    target.ivAddContact2Second = null;
    target.ivAddContact3Second = null;
    target.ivAddContact4Second = null;
    target.ivAddContact5Second = null;
    target.ivAddContact6Second = null;
    target.ivContactImage1Second = null;
    target.ivContactImage2Second = null;
    target.ivContactImage3Second = null;
    target.ivContactImage4Second = null;
    target.ivContactImage5Second = null;
    target.ivContactImage6Second = null;
    target.ivContactImageType1Second = null;
    target.ivContactImageType2Second = null;
    target.ivContactImageType3Second = null;
    target.ivContactImageType4Second = null;
    target.ivContactImageType5Second = null;
    target.ivContactImageType6Second = null;
    target.tvContactName1Second = null;
    target.tvContactName2Second = null;
    target.tvContactName3Second = null;
    target.tvContactName4Second = null;
    target.tvContactName5Second = null;
    target.tvContactName6Second = null;
  }
}
