/*
 * Renders one wheel-spin win in a feed row. setFeedItem writes the reward, a relative time, an
 * HTML description and a background color. getItemDescription chooses between a modest line and
 * one of five big-win lines by spin type and reward size, and the display name is HTML-encoded
 * before Html.fromHtml parses it.
 */
package com.altaren.sharkpick.holder;

import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.model.WheelFeedItem;
import com.altaren.sharkpick.util.OddsUtil;

public class WheelFeedItemHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.wheel_feed_item_description) TextView mFeedItemDescription;
  @BindView(R.id.wheel_feed_item_time) TextView mWhen;
  @BindView(R.id.wheel_feed_item_amount) TextView mAmount;
  @BindView(R.id.wheel_feed_item_amount_bg) MaterialCardView mAmountBackground;

  public WheelFeedItemHolder(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }

  public void setFeedItem(WheelFeedItem feedItem) {
    // A ".00" fraction is dropped from the formatted reward so whole amounts show without cents.
    mAmount.setText("+" + OddsUtil.formatCashShort(String.valueOf(feedItem.reward)).replace(".00", ""));
    long now = System.currentTimeMillis();
    // Clamping the start to one millisecond before now shows a timestamp at or after the device
    // clock as just past, not in the future.
    long startingTime = Math.min(now - 1, feedItem.when.getTime());
    mWhen.setText(DateUtils.getRelativeTimeSpanString(startingTime, now, DateUtils.SECOND_IN_MILLIS));

    mFeedItemDescription.setText(Html.fromHtml(getItemDescription(feedItem)));
    mAmountBackground.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(),
        feedItem.freeSpin ? R.color.green_700 : R.color.vegas_gold));
  }

  private String getItemDescription(WheelFeedItem feedItem) {
    // A free spin counts as big above 100 and a paid spin above 10000; a null freeSpin matches
    // neither test and gets the modest line.
    if ((Boolean.TRUE.equals(feedItem.freeSpin) && feedItem.reward > 100) 
        || (Boolean.FALSE.equals(feedItem.freeSpin) && feedItem.reward > 10000)) {
      return bigWin(feedItem.userDisplayName, feedItem.reward, feedItem.freeSpin);
    } else {
      return modestWin(feedItem.userDisplayName, feedItem.reward, feedItem.freeSpin);
    }
  }

  // Display names are user-supplied, so they are escaped before being placed into HTML
  private static String escape(String userDisplayName) {
    return userDisplayName == null ? null : TextUtils.htmlEncode(userDisplayName);
  }

  private String modestWin(String userDisplayName, Integer reward, Boolean freeSpin) {
    return String.format("<b>%s</b> won some Shark chips.", escape(userDisplayName));
  }

  private String bigWin(String userDisplayName, Integer reward, boolean freeSpin) {
    // Java's remainder keeps the hash's sign, so it lies in -4..4 and Math.abs maps it to 0..4; a
    // hash of -7 gives -2, then 2. The same name always gets the same phrase.
    switch (Math.abs(userDisplayName.hashCode() % 5)) {
    case 0:
      return String.format("<b>%s</b> won BIG!", escape(userDisplayName));
    case 1:
      return String.format("<b>%s</b> cashed in!", escape(userDisplayName));
    case 2:
      return String.format("<b>%s</b> spun the wheel and it paid off.", escape(userDisplayName));
    case 3:
      return String.format("<b>%s</b> had a nice win.", escape(userDisplayName));
    case 4:
      return String.format("<b>%s</b> got lucky on their spin.", escape(userDisplayName));
    default:
      throw new IllegalStateException("Cant modulus hashCode correctly bigFreeWin - " + Math.abs(userDisplayName.hashCode() % 5));
    }
  }
}
