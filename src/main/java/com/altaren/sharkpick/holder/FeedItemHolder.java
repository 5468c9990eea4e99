/*
 * Renders one feed entry into a shared card layout inside a RecyclerView. The entry can be a bet
 * or parlay placed or won, a plain-text announcement, an upcoming event, or a new user. setItem
 * fills the like and comment counters and wires the like, comment and card clicks. It then resets
 * the overflow menu and dispatches on the item type to one render method. That method sets the
 * icon, badge, avatar, title, HTML description and date, and most also inflate a type-specific
 * popup menu and attach its click handler. One PopupMenu per holder is reused on every rebind, so
 * setItem must clear it before a render method inflates into it; render methods read string values
 * from item.metadata and parse some of them, so a missing or malformed key throws during binding.
 */
package com.altaren.sharkpick.holder;

import android.content.res.ColorStateList;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.altaren.sharkpick.CommentsActivity;
import com.altaren.sharkpick.ProfileActivity;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.SingleEventActivity;
import com.altaren.sharkpick.SingleParlayActivity;
import com.altaren.sharkpick.SingleWagerActivity;
import com.altaren.sharkpick.model.FeedItem;
import com.altaren.sharkpick.model.League;
import com.altaren.sharkpick.model.PlacedParlay;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.model.WagerPick;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.OddsUtil;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Holder instances are recycled across feed positions, so every visibility, tint and listener a
 * render method relies on must be set again on each bind rather than assumed from the layout
 * defaults.
 */
public class FeedItemHolder extends RecyclerView.ViewHolder {

    /**
     * Whole card; tapping it opens the comments screen for the item unless the bind is a preview.
     */
    @BindView(R.id.feed_item_root)
    View mRoot;

    @BindView(R.id.feed_item_image)
    ImageView mImage;

    /**
     * Small avatar overlay; the user-related types make it VISIBLE, upcoming events make it GONE
     * and plain text makes it INVISIBLE so it keeps its layout space.
     */
    @BindView(R.id.feed_item_mini_image)
    ImageView mMiniImage;

    /**
     * Coloured pill showing the league (black), amount risked (gold) or amount won (green); hidden
     * for new-user and plain-text items.
     */
    @BindView(R.id.feed_item_badge_wrapper)
    MaterialCardView mBadgeWrapper;

    @BindView(R.id.feed_item_badge_text)
    TextView mBadgeText;

    @BindView(R.id.feed_item_title)
    TextView mTitle;

    @BindView(R.id.feed_item_description)
    TextView mDescription;

    @BindView(R.id.feed_item_date)
    TextView mDate;

    @BindView(R.id.feed_item_more_button)
    ImageButton mMoreButton;

    @BindView(R.id.feed_item_likes)
    MaterialButton mLikeButton;

    @BindView(R.id.feed_item_comment)
    MaterialButton mCommentButton;

    /**
     * Created once per holder and anchored to mMoreButton; only its menu items and click listener
     * change between binds.
     */
    private final PopupMenu mPopupMenu;

    public FeedItemHolder(@NonNull View itemView) {
        super(itemView);

        // Must run before the PopupMenu is built, because mMoreButton is null until ButterKnife
        // fills it and the menu needs it as its anchor.
        ButterKnife.bind(this, itemView);

        mPopupMenu = new PopupMenu(itemView.getContext(), mMoreButton);
    }

    /**
     * feedItemId keys both the like document and the comments screen; isPreview disables the
     * comment button and the card click, but the like button stays active in preview.
     */
    public void setItem(String feedItemId, FeedItem item, boolean isPreview) {
        // A null likingUserIds list counts as not liked, so the outline icon and the "like"
        // handler are installed.
        boolean isLiked = (item.likingUserIds != null) && item.likingUserIds.contains(FirebaseAuth.getInstance().getUid());

        // Locale.US gives fixed grouping, so 1234 likes shows as "1,234" whatever the device
        // locale.
        NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
        mLikeButton.setText(numberFormat.format(item.likes));
        mCommentButton.setText(numberFormat.format(item.comments));

        // Handle comment click
        if (!isPreview) {
            mCommentButton.setEnabled(true);
            mCommentButton.setOnClickListener(v -> {
                AnalyticsUtil.sendAnalytic(itemView.getContext(), "feed_item_comments_clicked");
                CommentsActivity.newInstance(v.getContext(), feedItemId);
            });
        } else {
            mCommentButton.setEnabled(false);
        }

        // Handle like click
        if (isLiked) {
            mLikeButton.setIconResource(R.drawable.ic_thumb_up_black_18dp);
            mLikeButton.setOnClickListener(v -> {
                AnalyticsUtil.sendAnalytic(itemView.getContext(), "feed_item_unliked");
                // Firestore update only modifies an existing document, so unliking marks the
                // document created by the like branch as "UNWANTED" instead of deleting it.
                FirebaseFirestore.getInstance().collection("likes").document(feedItemId + FirebaseAuth.getInstance().getUid())
                        .update("status", "UNWANTED");
            });
        } else {
            mLikeButton.setIconResource(R.drawable.ic_thumb_up_outline_black_18dp);
            mLikeButton.setOnClickListener(v -> {
                AnalyticsUtil.sendAnalytic(itemView.getContext(), "feed_item_liked");
                // set creates or overwrites the whole document, so liking again after an unlike
                // resets status to "PROCESSING".
                FirebaseFirestore.getInstance().collection("likes").document(feedItemId + FirebaseAuth.getInstance().getUid())
                        .set(ImmutableMap.of(
                                "status", "PROCESSING",
                                "feedItemId", feedItemId,
                                "userId", FirebaseAuth.getInstance().getUid()
                        ));
            });
        }

        // Handle container click
        if (!isPreview) {
            mRoot.setEnabled(true);
            mRoot.setOnClickListener(v -> {
                AnalyticsUtil.sendAnalytic(itemView.getContext(), "feed_item_clicked");
                CommentsActivity.newInstance(v.getContext(), feedItemId);
            });
        } else {
            mRoot.setEnabled(false);
        }

        // Show more menu by default
        mMoreButton.setVisibility(View.VISIBLE);
        // Each render method inflates its menu into this same PopupMenu, so without clearing,
        // items from earlier binds would pile up in the menu.
        mPopupMenu.getMenu().clear();

        // An item type without a case here leaves the views as the previous bind left them, apart
        // from the counters, listeners and more button set above.
        switch (item.itemType) {
            case BET_PLACED:
                renderBetPlaced(item);
                break;
            case BET_WON:
                renderBetWon(item);
                break;
            case PARLAY_PLACED:
                renderParlayPlaced(item);
                break;
            case PARLAY_WON:
                renderParlayWon(item);
                break;
            case PLAIN_TEXT:
                renderPlainText(item);
                break;
            case UPCOMING_EVENT:
                renderUpcomingEvent(item);
                break;
            case NEW_USER:
                renderNewUser(item);
                break;
        }

        // Installed after rendering so the menu shown holds the items of the current type; for
        // plain text the button is invisible and so can't be tapped.
        mMoreButton.setOnClickListener(v -> {
            mPopupMenu.show();
        });
    }

    /**
     * Builds an event card from metadata. The "eventLeague" value must be a League constant name,
     * otherwise League.valueOf throws. "eventStartEpoch" is in seconds and is converted to
     * milliseconds for display.
     */
    private void renderUpcomingEvent(FeedItem item) {
        mPopupMenu.getMenuInflater().inflate(R.menu.event_more, mPopupMenu.getMenu());

        mBadgeWrapper.setVisibility(View.VISIBLE);
        mBadgeWrapper.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.black));

        String league = item.metadata.get("eventLeague");
        mBadgeText.setText(league);
        String homeTeamAbbreviation = item.metadata.get("eventHomeTeamAbbreviation");
        String homeTeamName = item.metadata.get("eventHomeTeamName");
        String awayTeamAbbreviation = item.metadata.get("eventAwayTeamAbbreviation");
        String awayTeamName = item.metadata.get("eventAwayTeamName");
        String awayTeamColor = item.metadata.get("eventAwayTeamColor");
        String homeTeamColor = item.metadata.get("eventHomeTeamColor");
        String homeSpread = item.metadata.get("eventHomeSpread");
        String awaySpread = item.metadata.get("eventAwaySpread");
        String homeMoneyline = item.metadata.get("eventHomeMoneyline");
        String awayMoneyline = item.metadata.get("eventAwayMoneyline");
        String eventId = item.metadata.get("eventId");
        // Long.valueOf throws NumberFormatException when the start epoch is missing or not
        // numeric, which aborts the whole bind.
        Long start = Long.valueOf(item.metadata.get("eventStartEpoch"));

        String matchupLong = String.format("%s vs. %s", awayTeamName, homeTeamName);
        // Abbreviations are used only when both teams have one, so the line never mixes an
        // abbreviation with a full name.
        boolean hasAbbreviations = !TextUtils.isEmpty(homeTeamAbbreviation) && !TextUtils.isEmpty(awayTeamAbbreviation);
        // MMA, MLB and NHL events show moneylines instead of spreads; for example an NBA event
        // shows "eventAwaySpread" and an NHL event shows "eventAwayMoneyline".
        boolean hasSpread = League.valueOf(league) != League.MMA && League.valueOf(league) != League.MLB && League.valueOf(league) != League.NHL;
        // Colours are hex strings without the leading '#', which the format string adds; unless
        // both teams have one, both names fall back to black "000000".
        boolean hasTeamColors = !TextUtils.isEmpty(homeTeamColor) && !TextUtils.isEmpty(awayTeamColor);

        mMiniImage.setVisibility(View.GONE);

        // Zero marks an unmatched league; any league without a case here gets the generic counter
        // icon below.
        int icon = 0;
        switch (League.valueOf(league)) {
            case NFL:
            case NCAAF:
            case CFL:
                icon = R.drawable.ic_football_black_36dp;
                break;
            case NHL:
                icon = R.drawable.ic_hockey_sticks_black_36dp;
                break;
            case NBA:
            case NCAABB:
            case WNBA:
                icon = R.drawable.ic_basketball_black_36dp;
                break;
            case MLB:
                icon = R.drawable.ic_baseball_black_36dp;
                break;
            case MMA:
                icon = R.drawable.ic_karate_black_36dp;
                break;
            case UEFA_NATIONS:
            case UEFA_EUROPA:
            case UEFA_CHAMPIONS:
            case MEXICAN_LIGA_MX:
            case GREEK_SUPER_LEAGUE:
            case ITALIAN_SERIE_A:
            case SPANISH_SEGUNA:
            case SPANISH_PRIMERA:
            case PORTUGUESE_LIGA:
            case GERMAN_BUNDESLIGA:
            case ENGLISH_PREMIER_LEAGUE:
            case ENGLISH_LEAGUE_ONE:
            case EFL_CHAMPIONSHIP:
                icon = R.drawable.ic_soccer_black_36dp;
                break;
        }

        mImage.setImageResource(icon != 0 ? icon : R.drawable.ic_counter_black_36dp);
        // Tint is reset to black because bet and parlay cards tint this same view gold or green.
        ImageViewCompat.setImageTintList(mImage, ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.black)));

        mTitle.setText("Upcoming Event");
        // With abbreviations "AWY"/"HOM" and colour "FF0000" for the away team, the text starts
        // "<b><font color='#FF0000'>AWY</font> (" followed by OddsUtil.displayOddsNumber of the
        // chosen away odds value.
        mDescription.setText(Html.fromHtml(String.format(
                "<b><font color='#%s'>%s</font> (%s) vs. <font color='#%s'>%s</font> (%s)</b> is getting a lot of Shark action!",
                !hasTeamColors ? "000000" : awayTeamColor,
                hasAbbreviations ? awayTeamAbbreviation : awayTeamName,
                OddsUtil.displayOddsNumber(hasSpread ? awaySpread : awayMoneyline),
                !hasTeamColors ? "000000" : homeTeamColor,
                hasAbbreviations ? homeTeamAbbreviation : homeTeamName,
                OddsUtil.displayOddsNumber(hasSpread ? homeSpread : homeMoneyline)
        )));
        // The start time is in the future, so it is shown as an absolute abbreviated date and time
        // instead of the relative span the other types use.
        mDate.setText(DateUtils.formatDateTime(itemView.getContext(), start * 1000,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL));

        // The listener captures eventId from this bind; only the view-event item acts, and
        // returning true consumes every click.
        mPopupMenu.setOnMenuItemClickListener(menuItem -> {
            int id = menuItem.getItemId();

            if (id == R.id.event_more_view_event) {
                SingleEventActivity.newInstance(itemView.getContext(), eventId);
            }

            return true;
        });
    }

    /**
     * Unlike the bet and parlay types, this one takes the avatar user id from the "userId"
     * metadata key rather than "userKey".
     */
    private void renderNewUser(FeedItem item) {
        mPopupMenu.getMenuInflater().inflate(R.menu.user_more, mPopupMenu.getMenu());

        mBadgeWrapper.setVisibility(View.GONE);
        mMiniImage.setVisibility(View.VISIBLE);

        // Cancels any avatar load still pending from a previous bind of this holder, so a late
        // response can't overwrite this user's picture.
        Picasso.get().cancelRequest(mMiniImage);
        String imageUrlWithSignature = "https://avatars.example/profilePictureUrl?userId=" + item.metadata.get("userId");
        // fit() scales the image to the view's measured size and the placeholder shows while
        // loading; onError only logs, and onSuccess does nothing.
        Picasso.get().load(imageUrlWithSignature)
                .fit().placeholder(R.drawable.shark_headless).into(mMiniImage, new Callback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                Log.e(FeedItemHolder.class.getName(), "Error loading avatar", e);
            }
        });

        mImage.setImageResource(R.drawable.ic_account_check_black_36dp);
        ImageViewCompat.setImageTintList(mImage, ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.black)));

        mTitle.setText("New User");
        // chipsGifted is parsed with Integer.parseInt to match %d, so a missing or non-integer
        // value throws.
        mDescription.setText(Html.fromHtml(String.format(Locale.US, "<b>%s</b> joined and was gifted %d chips by the Shark.",
                item.metadata.get("userDisplayName"),
                Integer.parseInt(item.metadata.get("chipsGifted"))
        )));
        long now = System.currentTimeMillis();
        // item.epoch is already in milliseconds; clamping it to now means a timestamp ahead of the
        // device clock never reads as a future time.
        mDate.setText(DateUtils.getRelativeTimeSpanString(Math.min(item.epoch, now), now, DateUtils.MINUTE_IN_MILLIS));

        mPopupMenu.setOnMenuItemClickListener(menuItem -> {
            int id = menuItem.getItemId();

            if (id == R.id.user_more_view_user) {
                ProfileActivity.newInstance(itemView.getContext(), item.metadata.get("userId"));
            }

            return true;
        });
    }

    /**
     * Announcement card with no overflow actions and no menu listener; the menu was only cleared
     * in setItem, so nothing is inflated into it.
     */
    private void renderPlainText(FeedItem item) {
        // INVISIBLE rather than GONE keeps the button's space so the layout matches the other card
        // types.
        mMoreButton.setVisibility(View.INVISIBLE);
        mBadgeWrapper.setVisibility(View.GONE);
        mMiniImage.setVisibility(View.INVISIBLE);

        mImage.setImageResource(R.drawable.ic_bullhorn_black_36dp);
        ImageViewCompat.setImageTintList(mImage, ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.black)));

        mTitle.setText(item.metadata.get("headline"));
        // Headline and body are set as plain text, not parsed as HTML like the other descriptions.
        mDescription.setText(item.metadata.get("body"));
        long now = System.currentTimeMillis();
        mDate.setText(DateUtils.getRelativeTimeSpanString(Math.min(item.epoch, now), now, DateUtils.MINUTE_IN_MILLIS));
    }

    /**
     * The gold badge shows the amount risked, and the description shows the potential win from
     * OddsUtil.calculateWinAmount on the "odds" and "amountRisked" strings, passed to
     * formatCashShort as its toPlainString form.
     */
    private void renderParlayPlaced(FeedItem item) {
        mPopupMenu.getMenuInflater().inflate(R.menu.parlay_more, mPopupMenu.getMenu());

        mMiniImage.setVisibility(View.VISIBLE);

        Picasso.get().cancelRequest(mMiniImage);
        String imageUrlWithSignature = "https://avatars.example/profilePictureUrl?userId=" + item.metadata.get("userKey");
        Picasso.get().load(imageUrlWithSignature)
                .fit().placeholder(R.drawable.shark_headless).into(mMiniImage, new Callback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                Log.e(FeedItemHolder.class.getName(), "Error loading avatar", e);
            }
        });

        mImage.setImageResource(R.drawable.ic_poker_chip_black_36dp);
        ImageViewCompat.setImageTintList(mImage, ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.metallic_gold)));
        // Integer.parseInt throws if "parlayLegsSize" is missing or not a whole number; the same
        // value fills both the title and the description.
        int legsSize = Integer.parseInt(item.metadata.get("parlayLegsSize"));
        mTitle.setText(String.format(Locale.US, "%d-Leg Parlay Placed", legsSize));
        String displayName = item.metadata.get("userDisplayName");
        String amountRisked = item.metadata.get("amountRisked");
        String parlayOddsString = item.metadata.get("odds");
        mDescription.setText(Html.fromHtml(String.format(Locale.US,
                "<b>%s</b> placed a %d-leg parlay <b>(%s)</b> to win <b>%s</b>.",
                displayName, legsSize, OddsUtil.displayOddsNumber(parlayOddsString), OddsUtil.formatCashShort(OddsUtil.calculateWinAmount(parlayOddsString, amountRisked).toPlainString())
        )));

        mBadgeWrapper.setVisibility(View.VISIBLE);
        mBadgeWrapper.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.metallic_gold));
        mBadgeText.setText(OddsUtil.formatCashShort(amountRisked));

        long now = System.currentTimeMillis();
        mDate.setText(DateUtils.getRelativeTimeSpanString(Math.min(item.epoch, now), now, DateUtils.MINUTE_IN_MILLIS));

        // The view-user item opens the profile from "userKey". The view-parlay item first loads
        // the parlay document, then opens the screen with the deserialized object.
        mPopupMenu.setOnMenuItemClickListener(menuItem -> {
            int id = menuItem.getItemId();

            switch (id) {
                case R.id.parlay_more_view_user:
                    ProfileActivity.newInstance(itemView.getContext(), item.metadata.get("userKey"));
                    break;
                case R.id.parlay_more_view_parlay:
                    String parlayId = item.metadata.get("parlayId");

                    // Only a success listener is attached, so a failed read opens nothing; the
                    // screen opens asynchronously with whatever toObject returned.
                    FirebaseFirestore.getInstance().collection("placedParlays").document(parlayId).get().addOnSuccessListener(documentSnapshot -> {
                        PlacedParlay parlay = documentSnapshot.toObject(PlacedParlay.class);
                        SingleParlayActivity.newInstance(itemView.getContext(), parlayId, parlay);
                    });
                    break;
            }

            return true;
        });
    }

    /**
     * Bet card titled with the raw "eventLeague" string. WagerPick.valueOf throws if "wagerPick"
     * is not a constant name, and the odds, pick, "wagerMagicNumber" and both team names go to
     * OddsUtil.describeWager.
     */
    private void renderBetPlaced(FeedItem item) {
        mPopupMenu.getMenuInflater().inflate(R.menu.bets_more, mPopupMenu.getMenu());

        mMiniImage.setVisibility(View.VISIBLE);

        Picasso.get().cancelRequest(mMiniImage);
        String imageUrlWithSignature = "https://avatars.example/profilePictureUrl?userId=" + item.metadata.get("userKey");
        Picasso.get().load(imageUrlWithSignature)
                .fit().placeholder(R.drawable.shark_headless).into(mMiniImage, new Callback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                Log.e(FeedItemHolder.class.getName(), "Error loading avatar", e);
            }
        });

        mImage.setImageResource(R.drawable.ic_poker_chip_black_36dp);
        ImageViewCompat.setImageTintList(mImage, ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.metallic_gold)));
        mTitle.setText(String.format("%s Bet Placed", item.metadata.get("eventLeague")));
        String displayName = item.metadata.get("userDisplayName");
        String amountRisked = item.metadata.get("amountRisked");
        WagerPick wagerPick = WagerPick.valueOf(item.metadata.get("wagerPick"));
        String homeTeamName = item.metadata.get("eventHomeTeamName");
        String awayTeamName = item.metadata.get("eventAwayTeamName");
        String betDescription = OddsUtil.describeWager(
                item.metadata.get("odds"),
                wagerPick,
                item.metadata.get("wagerMagicNumber"),
                homeTeamName,
                awayTeamName
        );

        mBadgeWrapper.setVisibility(View.VISIBLE);
        mBadgeWrapper.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.metallic_gold));
        mBadgeText.setText(OddsUtil.formatCashShort(amountRisked));

        // Only OVER and UNDER picks append the "away vs. home" matchup to the sentence; every
        // other pick ends after the wager description.
        if (wagerPick != WagerPick.OVER && wagerPick != WagerPick.UNDER) {
            mDescription.setText(Html.fromHtml(String.format(
                    "<b>%s</b> wagered <b>%s</b> on <b>%s</b>.",
                    displayName,
                    amountRisked.length() > 2 ? OddsUtil.formatCashShort(amountRisked) : OddsUtil.formatCash(amountRisked),
                    betDescription
            )));
        } else {
            mDescription.setText(Html.fromHtml(String.format(
                    "<b>%s</b> wagered <b>%s</b> on <b>%s</b> for %s vs. %s.",
                    displayName,
                    amountRisked.length() > 2 ? OddsUtil.formatCashShort(amountRisked) : OddsUtil.formatCash(amountRisked),
                    betDescription,
                    awayTeamName,
                    homeTeamName
            )));
        }
        long now = System.currentTimeMillis();
        mDate.setText(DateUtils.getRelativeTimeSpanString(Math.min(item.epoch, now), now, DateUtils.MINUTE_IN_MILLIS));

        mPopupMenu.setOnMenuItemClickListener(menuItem -> {
            int id = menuItem.getItemId();

            switch (id) {
                case R.id.bets_more_view_user:
                    ProfileActivity.newInstance(itemView.getContext(), item.metadata.get("userKey"));
                    break;
                case R.id.bets_more_view_bet:
                    String wagerId = item.metadata.get("wagerId");

                    // As with parlays, the wager document is read first and the detail screen
                    // opens only in the success callback.
                    FirebaseFirestore.getInstance().collection("placedWagers").document(wagerId).get().addOnSuccessListener(documentSnapshot -> {
                        PlacedWager wager = documentSnapshot.toObject(PlacedWager.class);
                        SingleWagerActivity.newInstance(itemView.getContext(), wagerId, wager);
                    });
                    break;
            }

            return true;
        });
    }

    /**
     * Win card in green. The badge shows "+" and the win computed from "odds" and "amountRisked";
     * the description names only the user and the wager, not the amount.
     */
    private void renderBetWon(FeedItem item) {
        mPopupMenu.getMenuInflater().inflate(R.menu.bets_more, mPopupMenu.getMenu());

        mMiniImage.setVisibility(View.VISIBLE);

        Picasso.get().cancelRequest(mMiniImage);
        String imageUrlWithSignature = "https://avatars.example/profilePictureUrl?userId=" + item.metadata.get("userKey");
        Picasso.get().load(imageUrlWithSignature)
                .fit().placeholder(R.drawable.shark_headless).into(mMiniImage, new Callback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                Log.e(FeedItemHolder.class.getName(), "Error loading avatar", e);
            }
        });

        mImage.setImageResource(R.drawable.ic_poker_chip_black_36dp);
        ImageViewCompat.setImageTintList(mImage, ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.green_700)));
        mTitle.setText(String.format("%s Win", item.metadata.get("eventLeague")));
        String displayName = item.metadata.get("userDisplayName");
        String amountRisked = item.metadata.get("amountRisked");
        WagerPick wagerPick = WagerPick.valueOf(item.metadata.get("wagerPick"));
        String homeTeamName = item.metadata.get("eventHomeTeamName");
        String awayTeamName = item.metadata.get("eventAwayTeamName");
        String betDescription = OddsUtil.describeWager(
                item.metadata.get("odds"),
                wagerPick,
                item.metadata.get("wagerMagicNumber"),
                homeTeamName,
                awayTeamName
        );
        // Same calculation as the parlay-placed text, here applied to a single bet's odds and
        // shown only in the badge.
        String wonAmount = OddsUtil.formatCashShort(OddsUtil.calculateWinAmount(item.metadata.get("odds"), amountRisked).toPlainString());

        // OVER and UNDER picks again get the matchup appended, mirroring renderBetPlaced.
        if (wagerPick != WagerPick.OVER && wagerPick != WagerPick.UNDER) {
            mDescription.setText(Html.fromHtml(String.format(
                    "<b>%s</b> won their <b>%s</b> bet.",
                    displayName,
                    betDescription
            )));
        } else {
            mDescription.setText(Html.fromHtml(String.format(
                    "<b>%s</b> won their <b>%s</b> bet for %s vs. %s.",
                    displayName,
                    betDescription,
                    awayTeamName,
                    homeTeamName
            )));
        }

        mBadgeWrapper.setVisibility(View.VISIBLE);
        mBadgeWrapper.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.green_700));
        mBadgeText.setText("+" + wonAmount);

        long now = System.currentTimeMillis();
        mDate.setText(DateUtils.getRelativeTimeSpanString(Math.min(item.epoch, now), now, DateUtils.MINUTE_IN_MILLIS));

        mPopupMenu.setOnMenuItemClickListener(menuItem -> {
            int id = menuItem.getItemId();

            switch (id) {
                case R.id.bets_more_view_user:
                    ProfileActivity.newInstance(itemView.getContext(), item.metadata.get("userKey"));
                    break;
                case R.id.bets_more_view_bet:
                    String wagerId = item.metadata.get("wagerId");

                    FirebaseFirestore.getInstance().collection("placedWagers").document(wagerId).get().addOnSuccessListener(documentSnapshot -> {
                        PlacedWager wager = documentSnapshot.toObject(PlacedWager.class);
                        SingleWagerActivity.newInstance(itemView.getContext(), wagerId, wager);
                    });
                    break;
            }

            return true;
        });
    }

    /**
     * Parlay win card. Unlike renderParlayPlaced, the won amount and the odds shown in the
     * description come from "payoutOdds" rather than "odds".
     */
    private void renderParlayWon(FeedItem item) {
        mPopupMenu.getMenuInflater().inflate(R.menu.parlay_more, mPopupMenu.getMenu());

        mMiniImage.setVisibility(View.VISIBLE);

        Picasso.get().cancelRequest(mMiniImage);
        String imageUrlWithSignature = "https://avatars.example/profilePictureUrl?userId=" + item.metadata.get("userKey");
        Picasso.get().load(imageUrlWithSignature)
                .fit().placeholder(R.drawable.shark_headless).into(mMiniImage, new Callback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                Log.e(FeedItemHolder.class.getName(), "Error loading avatar", e);
            }
        });

        mImage.setImageResource(R.drawable.ic_poker_chip_black_36dp);
        ImageViewCompat.setImageTintList(mImage, ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.green_700)));
        int legsSize = Integer.parseInt(item.metadata.get("parlayLegsSize"));
        mTitle.setText(String.format(Locale.US, "%d-Leg Parlay Won", legsSize));
        String displayName = item.metadata.get("userDisplayName");
        String amountRisked = item.metadata.get("amountRisked");
        String parlayPayoutOddsString = item.metadata.get("payoutOdds");
        String parlayOddsString = item.metadata.get("odds");
        // With payoutOdds and amountRisked from metadata, the result goes through toPlainString
        // and formatCashShort before being prefixed with "+" for the badge.
        String wonAmount = OddsUtil.formatCashShort(OddsUtil.calculateWinAmount(parlayPayoutOddsString, amountRisked).toPlainString());

        mBadgeWrapper.setVisibility(View.VISIBLE);
        mBadgeWrapper.setCardBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.green_700));
        mBadgeText.setText("+" + wonAmount);

        mDescription.setText(Html.fromHtml(String.format(
                Locale.US,
                "<b>%s</b> hit a %d-leg parlay (%s).",
                displayName,
                legsSize,
                OddsUtil.displayOddsNumber(parlayPayoutOddsString)
        )));
        long now = System.currentTimeMillis();
        mDate.setText(DateUtils.getRelativeTimeSpanString(Math.min(item.epoch, now), now, DateUtils.MINUTE_IN_MILLIS));

        mPopupMenu.setOnMenuItemClickListener(menuItem -> {
            int id = menuItem.getItemId();

            switch (id) {
                case R.id.parlay_more_view_user:
                    ProfileActivity.newInstance(itemView.getContext(), item.metadata.get("userKey"));
                    break;
                case R.id.parlay_more_view_parlay:
                    String parlayId = item.metadata.get("parlayId");

                    // The parlay document is fetched before opening the detail screen, and a
                    // failed read opens nothing.
                    FirebaseFirestore.getInstance().collection("placedParlays").document(parlayId).get().addOnSuccessListener(documentSnapshot -> {
                        PlacedParlay parlay = documentSnapshot.toObject(PlacedParlay.class);
                        SingleParlayActivity.newInstance(itemView.getContext(), parlayId, parlay);
                    });
                    break;
            }

            return true;
        });
    }
}
