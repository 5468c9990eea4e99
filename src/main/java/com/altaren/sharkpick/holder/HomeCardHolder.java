/*
 * Binds one home-screen shortcut card in a RecyclerView list. setCard sets the title, picks one of
 * two frame backgrounds and installs a click listener chosen by the card's type. It then maps the
 * card's icon key to a drawable. Every click listener first sends a top_card_click analytic
 * carrying the type's name, then opens the matching screen, an email composer or a viewer for a
 * URL. The views are looked up once in the constructor and reused each time the holder is bound to
 * another card.
 */
package com.altaren.sharkpick.holder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.altaren.sharkpick.ChatActivity;
import com.altaren.sharkpick.LeaderboardsActivity;
import com.altaren.sharkpick.ProfileActivity;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.ReferActivity;
import com.altaren.sharkpick.ScoresActivity;
import com.altaren.sharkpick.SingleEventActivity;
import com.altaren.sharkpick.model.HomeCard;
import com.altaren.sharkpick.util.AnalyticsUtil;

public class HomeCardHolder extends RecyclerView.ViewHolder {

    /**
     * Assigned by HomeCardHolder_ViewBinding during ButterKnife.bind; the fields are
     * package-private so that class, in the same package, can set them.
     */
    @BindView(R.id.shark_home_top_card_title)
    TextView mTitle;
    @BindView(R.id.shark_home_top_card_card)
    CardView mCardView;
    @BindView(R.id.shark_home_top_card_icon)
    ImageView mIcon;
    @BindView(R.id.shark_home_top_card_frame)
    FrameLayout mFrame;

    public HomeCardHolder(View itemView) {
        super(itemView);
        // Must run before setCard, since until then every bound view field is null.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Call on every bind: the listeners capture this card, so a holder rebound to another card
     * needs new ones.
     */
    public void setCard(HomeCard card) {
        mTitle.setText(card.title);
        // Chooses the background from the parity of the type's hash code. A remainder of 0 selects
        // the first drawable; 1, or -1 for a negative hash, selects the second. An enum's hashCode
        // is its identity hash, so the pairing of type and background is not fixed by the enum's
        // declaration.
        if (card.cardType.hashCode() % 2 == 0) {
            mFrame.setBackgroundResource(R.drawable.background_1789175_1280);
        } else {
            mFrame.setBackgroundResource(R.drawable.background_1789175_1280_2);
        }

        // Switching on a null card type throws NullPointerException. Each case sets a listener
        // that replaces the one left from the holder's previous card.
        switch (card.cardType) {
            case EVENT:
                mCardView.setOnClickListener(v -> {
                    AnalyticsUtil.sendAnalytic(v.getContext(), "top_card_click", ImmutableMap.of("card_type", card.cardType.name()));
                    // The extras map is read when the card is tapped, not at bind time, so the id
                    // is whatever the map holds at click time.
                    SingleEventActivity.newInstance(v.getContext(), card.extras.get("event_id"));
                });
                break;
            case PROFILE:
                mCardView.setOnClickListener(v -> {
                    AnalyticsUtil.sendAnalytic(v.getContext(), "top_card_click", ImmutableMap.of("card_type", card.cardType.name()));
                    ProfileActivity.newInstance(v.getContext(), card.extras.get("user_id"));
                });
                break;
            case LEADERBOARD:
                mCardView.setOnClickListener(v -> {
                    AnalyticsUtil.sendAnalytic(v.getContext(), "top_card_click", ImmutableMap.of("card_type", card.cardType.name()));
                    LeaderboardsActivity.newInstance(v.getContext());
                });
                break;
            case SCORES:
                mCardView.setOnClickListener(v -> {
                    AnalyticsUtil.sendAnalytic(v.getContext(), "top_card_click", ImmutableMap.of("card_type", card.cardType.name()));
                    ScoresActivity.newInstance(v.getContext());
                });
                break;
            case CHAT:
                mCardView.setOnClickListener(v -> {
                    AnalyticsUtil.sendAnalytic(v.getContext(), "top_card_click", ImmutableMap.of("card_type", card.cardType.name()));
                    ChatActivity.newInstance(v.getContext());
                });
                break;
            case REFER:
                mCardView.setOnClickListener(v -> {
                    AnalyticsUtil.sendAnalytic(v.getContext(), "top_card_click", ImmutableMap.of("card_type", card.cardType.name()));
                    ReferActivity.newInstance(v.getContext());
                });
                break;
            case SUPPORT:
                mCardView.setOnClickListener(v -> {
                    AnalyticsUtil.sendAnalytic(v.getContext(), "top_card_click", ImmutableMap.of("card_type", card.cardType.name()));
                    // Read at click time and used both as the recipient and in the fallback
                    // message.
                    String email = card.extras.get("email");
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    // ACTION_SENDTO with a bare mailto: URI narrows the handlers to email apps.
                    // The recipient goes in EXTRA_EMAIL as a one-element array, the form that
                    // extra takes.
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Shark Book Android Help");

                    // resolveActivity returns null when no app handles the intent, and
                    // startActivity would then throw ActivityNotFoundException. In that case the
                    // address is shown in a long toast instead.
                    if (emailIntent.resolveActivity(v.getContext().getPackageManager()) != null) {
                        v.getContext().startActivity(emailIntent);
                    } else {
                        Toast.makeText(v.getContext(), String.format("Email %s for support.", email), Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case EXTERNAL_URL:
                mCardView.setOnClickListener(v -> {
                    AnalyticsUtil.sendAnalytic(v.getContext(), "top_card_click", ImmutableMap.of("card_type", card.cardType.name()));
                    // The "url" extra is parsed as given (a missing one as empty), and ACTION_VIEW
                    // lets the system pick a handler for its scheme. As with support, startActivity
                    // would throw when none matches, so then the tap does nothing.
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Strings.nullToEmpty(card.extras.get("url"))));
                    if (viewIntent.resolveActivity(v.getContext().getPackageManager()) != null) {
                        v.getContext().startActivity(viewIntent);
                    }
                });
                break;
            default:
                break;
        }

        // Putting the literal first means a null icon key compares unequal rather than throwing,
        // so it reaches the last branch.
        if ("helmet".equals(card.icon)) {
            mIcon.setImageResource(R.drawable.ic_football_helmet_white_48dp);
        } else if ("cards".equals(card.icon)) {
            mIcon.setImageResource(R.drawable.ic_cards_playing_outline_white_48dp);
        } else if ("baseball".equals(card.icon)) {
            mIcon.setImageResource(R.drawable.ic_baseball_white_48dp);
        } else if ("basketball".equals(card.icon)) {
            mIcon.setImageResource(R.drawable.ic_basketball_white_48dp);
        } else if ("football".equals(card.icon)) {
            mIcon.setImageResource(R.drawable.ic_football_white_48dp);
        } else if ("hockey".equals(card.icon)) {
            mIcon.setImageResource(R.drawable.ic_hockey_sticks_white_48dp);
        } else if ("karate".equals(card.icon)) {
            mIcon.setImageResource(R.drawable.ic_karate_white_48dp);
        } else if ("soccer".equals(card.icon)) {
            mIcon.setImageResource(R.drawable.ic_soccer_white_48dp);
        } else if ("user".equals(card.icon)) {
            mIcon.setImageResource(R.drawable.ic_account_circle_white_48dp);
        } else if ("trophy".equals(card.icon)) {
            mIcon.setImageResource(R.drawable.ic_trophy_white_48dp);
        } else if ("scores".equals(card.icon)) {
            mIcon.setImageResource(R.drawable.ic_counter_white_48dp);
        } else if ("chat".equals(card.icon)) {
            mIcon.setImageResource(R.drawable.ic_chat_white_48dp);
        } else if ("help".equals(card.icon)) {
            mIcon.setImageResource(R.drawable.ic_help_circle_outline_white_48dp);
        } else if ("seal".equals(card.icon)) {
            mIcon.setImageResource(R.drawable.ic_seal_white_48dp);
        } else {
            // Unknown or missing keys clear the image, so a recycled holder never keeps the
            // previous card's icon.
            mIcon.setImageDrawable(null);
        }
    }
}
