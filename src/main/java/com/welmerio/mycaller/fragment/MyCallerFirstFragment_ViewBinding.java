/*
 * Looks up twenty-four views of a MyCallerFirstFragment by resource id and stores them in that
 * fragment's fields, then clears those fields when asked. The constructor does every lookup
 * against the root view it is given, and unbind reverses them. The two methods share one piece of
 * state, the target reference, which is set once and dropped on the first unbind. The order is:
 * construct once the fragment's view exists, read the fields while bound, and call unbind exactly
 * once, because a second call throws.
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
 * Implements ButterKnife's Unbinder so whoever holds this object can release all of the fragment's
 * view references with one unbind call.
 */
public class MyCallerFirstFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind and null afterwards, which is how unbind
   * detects a repeated call.
   */
  private MyCallerFirstFragment target;

  /**
   * source must already be inflated. Each lookup searches source's hierarchy for the id, casts the
   * match to the requested class, and throws IllegalStateException naming the quoted field if the
   * id is absent or the view has another type. Lookups run in order, so if iv_add_contact3_first
   * is missing, the first two fields are already assigned when the exception escapes and the later
   * ones keep their old values.
   */
  @UiThread
  public MyCallerFirstFragment_ViewBinding(MyCallerFirstFragment target, View source) {
    this.target = target;

    // The quoted string only describes the field in the failure message, so keep it in step with
    // the field name when renaming.
    target.ivAddContact1First = Utils.findRequiredViewAsType(source, R.id.iv_add_contact1_first, "field 'ivAddContact1First'", ImageView.class);
    target.ivAddContact2First = Utils.findRequiredViewAsType(source, R.id.iv_add_contact2_first, "field 'ivAddContact2First'", ImageView.class);
    target.ivAddContact3First = Utils.findRequiredViewAsType(source, R.id.iv_add_contact3_first, "field 'ivAddContact3First'", ImageView.class);
    target.ivAddContact4First = Utils.findRequiredViewAsType(source, R.id.iv_add_contact4_first, "field 'ivAddContact4First'", ImageView.class);
    target.ivAddContact5First = Utils.findRequiredViewAsType(source, R.id.iv_add_contact5_first, "field 'ivAddContact5First'", ImageView.class);
    target.ivAddContact6First = Utils.findRequiredViewAsType(source, R.id.iv_add_contact6_first, "field 'ivAddContact6First'", ImageView.class);
    target.ivContactImage1First = Utils.findRequiredViewAsType(source, R.id.iv_contact_image1_first, "field 'ivContactImage1First'", ImageView.class);
    target.ivContactImage2First = Utils.findRequiredViewAsType(source, R.id.iv_contact_image2_first, "field 'ivContactImage2First'", ImageView.class);
    target.ivContactImage3First = Utils.findRequiredViewAsType(source, R.id.iv_contact_image3_first, "field 'ivContactImage3First'", ImageView.class);
    target.ivContactImage4First = Utils.findRequiredViewAsType(source, R.id.iv_contact_image4_first, "field 'ivContactImage4First'", ImageView.class);
    target.ivContactImage5First = Utils.findRequiredViewAsType(source, R.id.iv_contact_image5_first, "field 'ivContactImage5First'", ImageView.class);
    target.ivContactImage6First = Utils.findRequiredViewAsType(source, R.id.iv_contact_image6_first, "field 'ivContactImage6First'", ImageView.class);
    // Ids and field names differ here: iv_contact_type1_first feeds ivContactImageType1First, so a
    // renamed layout id must be changed in this R.id reference and cannot be inferred from the
    // field name.
    target.ivContactImageType1First = Utils.findRequiredViewAsType(source, R.id.iv_contact_type1_first, "field 'ivContactImageType1First'", ImageView.class);
    target.ivContactImageType2First = Utils.findRequiredViewAsType(source, R.id.iv_contact_type2_first, "field 'ivContactImageType2First'", ImageView.class);
    target.ivContactImageType3First = Utils.findRequiredViewAsType(source, R.id.iv_contact_type3_first, "field 'ivContactImageType3First'", ImageView.class);
    target.ivContactImageType4First = Utils.findRequiredViewAsType(source, R.id.iv_contact_type4_first, "field 'ivContactImageType4First'", ImageView.class);
    target.ivContactImageType5First = Utils.findRequiredViewAsType(source, R.id.iv_contact_type5_first, "field 'ivContactImageType5First'", ImageView.class);
    target.ivContactImageType6First = Utils.findRequiredViewAsType(source, R.id.iv_contact_type6_first, "field 'ivContactImageType6First'", ImageView.class);
    // These six are looked up as TextView, unlike the eighteen ImageView lookups above, so a
    // layout that puts another widget type under these ids fails here at bind time rather than
    // later.
    target.tvContactName1First = Utils.findRequiredViewAsType(source, R.id.tv_contact_name1_first, "field 'tvContactName1First'", TextView.class);
    target.tvContactName2First = Utils.findRequiredViewAsType(source, R.id.tv_contact_name2_first, "field 'tvContactName2First'", TextView.class);
    target.tvContactName3First = Utils.findRequiredViewAsType(source, R.id.tv_contact_name3_first, "field 'tvContactName3First'", TextView.class);
    target.tvContactName4First = Utils.findRequiredViewAsType(source, R.id.tv_contact_name4_first, "field 'tvContactName4First'", TextView.class);
    target.tvContactName5First = Utils.findRequiredViewAsType(source, R.id.tv_contact_name5_first, "field 'tvContactName5First'", TextView.class);
    target.tvContactName6First = Utils.findRequiredViewAsType(source, R.id.tv_contact_name6_first, "field 'tvContactName6First'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the reference into a local because the field itself is nulled before the view fields
    // are cleared.
    MyCallerFirstFragment target = this.target;
    // Guards against double unbind: the first call leaves this.target null, so a second call
    // throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment no longer references the views through its fields, and
    // any fragment code that reads them after unbind sees null.
    target.ivAddContact1First = null;
    target.ivAddContact2First = null;
    target.ivAddContact3First = null;
    target.ivAddContact4First = null;
    target.ivAddContact5First = null;
    target.ivAddContact6First = null;
    target.ivContactImage1First = null;
    target.ivContactImage2First = null;
    target.ivContactImage3First = null;
    target.ivContactImage4First = null;
    target.ivContactImage5First = null;
    target.ivContactImage6First = null;
    target.ivContactImageType1First = null;
    target.ivContactImageType2First = null;
    target.ivContactImageType3First = null;
    target.ivContactImageType4First = null;
    target.ivContactImageType5First = null;
    target.ivContactImageType6First = null;
    target.tvContactName1First = null;
    target.tvContactName2First = null;
    target.tvContactName3First = null;
    target.tvContactName4First = null;
    target.tvContactName5First = null;
    target.tvContactName6First = null;
  }
}
