/*
 * Base for settings lists that build ordered SettingItem rows from a Context. Subclasses implement
 * getItems by calling the add helpers, which append to the shared items list. The resource-id
 * helpers resolve their label through getString2 and then delegate to the string-label helpers.
 * setItemSubtitle later updates a row in place by its index.
 */
package com.solvidor.xiangmo.settings;

import android.content.Context;

import com.solvidor.xiangmo.model.SettingItem;

import java.util.ArrayList;

public abstract class SettingItemList {
  protected Context context;
  protected ArrayList<SettingItem> items = new ArrayList<SettingItem>();

  public SettingItemList(Context context) {
    this.context = context;
  }

  /**
   * canClick is stored through setChecked, so the row's checked field carries the clickable flag.
   */
  protected void addItem(int index, int value, String label,
      String subtitle, boolean canClick) {
    SettingItem item = new SettingItem();
    item.setIndex(index);
    item.setValue(value);
    item.setTitle(label);
    item.setSubtitle(subtitle);
    item.setChecked(canClick);
    items.add(item);
  }

  /**
   * extra is stored through setLevel. ProfileEditItems passes a hint string resource id here.
   */
  protected void addItemWithExtra(int index, int value, String label,
      String subtitle, boolean canClick, int extra) {
    SettingItem item = new SettingItem();
    item.setIndex(index);
    item.setValue(value);
    item.setTitle(label);
    item.setSubtitle(subtitle);
    item.setChecked(canClick);
    item.setLevel(extra);
    items.add(item);
  }

  /**
   * The simple variants never call setValue, so value keeps whatever default SettingItem gives it.
   */
  protected void addItemSimple(int index, String label, String subtitle,
      boolean canClick) {
    SettingItem item = new SettingItem();
    item.setIndex(index);
    item.setTitle(label);
    item.setSubtitle(subtitle);
    item.setChecked(canClick);
    items.add(item);
  }

  protected void addItemSimpleWithExtra(int index, String label,
      String subtitle, boolean canClick, int extra) {
    SettingItem item = new SettingItem();
    item.setIndex(index);
    item.setTitle(label);
    item.setSubtitle(subtitle);
    item.setChecked(canClick);
    item.setLevel(extra);
    items.add(item);
  }

  protected void addItemByRes(int index, int value, int resid,
      String subtitle, boolean canClick) {
    addItem(index, value, getString2(resid), subtitle, canClick);
  }

  protected void addItemByResWithExtra(int index, int value, int resid,
      String subtitle, boolean canClick, int extra) {
    addItemWithExtra(index, value, getString2(resid), subtitle, canClick,
        extra);
  }

  protected void addItemByLabelRes(int index, int resid, String subtitle,
      boolean canClick) {
    addItemSimple(index, getString2(resid), subtitle, canClick);
  }

  protected void addItemByLabelResWithExtra(int index, int resid,
      String subtitle, boolean canClick, int extra) {
    addItemSimpleWithExtra(index, getString2(resid), subtitle, canClick,
        extra);
  }

  /**
   * Needs a non-null context. The assert fires only when assertions are enabled; otherwise a null
   * context throws NullPointerException at getResources.
   */
  protected String getString2(int resid) {
    assert (context != null);
    return context.getResources().getString(resid);
  }

  /**
   * A spacer has no title, subtitle or index set, only visible set to true.
   */
  protected void addSpacer() {
    SettingItem item = new SettingItem();
    item.setVisible(true);
    items.add(item);
  }

  abstract public ArrayList<SettingItem> getItems();

  /**
   * Changes only the first row whose index equals idx, and does nothing when no row matches. Call
   * it after getItems, because the list is empty before that.
   */
  public void setItemSubtitle(int idx, String subtitle) {
    for (SettingItem item : items) {
      if (item.getIndex() == idx) {
        item.setSubtitle(subtitle);
        break;
      }
    }
  }
}
