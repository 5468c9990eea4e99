/*
 * Shows the signed-in user's profile: name and picture, follower, following and approved-bet
 * counts, lifetime and current-month stats, and a horizontal list of that user's approved placed
 * wagers. onViewCreated binds the views, wires the click actions, builds the wager query and
 * adapter and sets up both StatsViews. onStart then opens four Firestore snapshot listeners and
 * starts the stats views and adapter, and onStop removes and stops all of them. The listeners
 * write straight into the bound views and the count fields, so onViewCreated must have run before
 * onStart, and onStart's registrations must exist before onStop.
 */
package com.altaren.sharkpick.fragment.profile.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.altaren.sharkpick.CompletedBetsActivity;
import com.altaren.sharkpick.EditProfileActivity;
import com.altaren.sharkpick.R;
import com.altaren.sharkpick.UserSubscriptionsActivity;
import com.altaren.sharkpick.fragment.home.HomeTopPickHolder;
import com.altaren.sharkpick.model.PlacedWager;
import com.altaren.sharkpick.model.PlacedWagerStatus;
import com.altaren.sharkpick.model.User;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.view.StatsView;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

public class MyProfileFragment extends Fragment {
  @BindView(R.id.my_profile_name) TextView mName;
  @BindView(R.id.my_profile_pending_bets_card) View mPendingBetsCard;
  @BindView(R.id.my_profile_profile_picture) ImageView mProfilePicture;
  @BindView(R.id.my_profile_alltime_stats) StatsView mAllTimeStats;
  @BindView(R.id.my_profile_alltime_header_text) TextView mAllTimeText;
  @BindView(R.id.my_profile_monthly_stats) StatsView mMonthlyStats;
  @BindView(R.id.my_profile_recycler) RecyclerView mRecyclerView;
  @BindView(R.id.my_profile_followers_header_text) TextView mFollowersText;
  @BindView(R.id.my_profile_following_header_text) TextView mFollowingText;
  @BindView(R.id.my_profile_edit_profile) Button mEditProfileButton;
  @BindView(R.id.my_profile_share_profile) Button mShareProfileButton;
  /**
   * Created in onViewCreated and only receives query results between startListening in onStart and
   * stopListening in onStop.
   */
  private FirestoreRecyclerAdapter<PlacedWager, HomeTopPickHolder> mAdapter;
  /**
   * Each registration is assigned in onStart and removed in onStop, so a fresh set is made on
   * every start.
   */
  private ListenerRegistration mFollowersListener;
  private ListenerRegistration mFollowingListener;
  private ListenerRegistration mWagerCountListener;
  private ListenerRegistration mMyProfileListener;

  /**
   * Latest counts from the listeners; they start at zero to match the placeholder texts set in
   * onViewCreated.
   */
  int mFollowers = 0;
  int mFollowing = 0;
  int mWagerCount = 0;

  public static MyProfileFragment instantiate() {
    return new MyProfileFragment();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_my_profile, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    ButterKnife.bind(this, view);

    // Captured once here, so the click handlers and the wager query keep using the user who was
    // signed in when the view was made.
    final String uid = FirebaseAuth.getInstance().getUid();

    mEditProfileButton.setOnClickListener(v -> {
      AnalyticsUtil.sendAnalytic(view.getContext(), "clicked_edit_profile");
      EditProfileActivity.newInstance(v.getContext());
    });

    // Placeholders in the same bold-number-over-label form that the listeners in onStart rewrite;
    // for example, a count of 1234 shows as a bold 1,234 above Followers in a US locale.
    mFollowersText.setText(Html.fromHtml("<b>0</b><br/>Followers"));
    mFollowingText.setText(Html.fromHtml("<b>0</b><br/>Following"));
    mAllTimeText.setText(Html.fromHtml("<b>0</b><br/>Bets"));

    mFollowersText.setOnClickListener(v -> UserSubscriptionsActivity.newInstance(view.getContext(), uid, UserSubscriptionsActivity.Type.FOLLOWERS));
    mFollowingText.setOnClickListener(v -> UserSubscriptionsActivity.newInstance(view.getContext(), uid, UserSubscriptionsActivity.Type.FOLLOWING));
    // The bets count opens the completed-bets screen for this uid, passed as the userId extra.
    mAllTimeText.setOnClickListener(v -> startActivity(new Intent(view.getContext(), CompletedBetsActivity.class).putExtra("userId", uid)));

    // Only this user's wagers with APPROVED status, ordered by submittedEpoch descending so the
    // newest comes first.
    Query query = FirebaseFirestore.getInstance().collection("placedWagers")
        .whereEqualTo("userKey", uid)
        .whereEqualTo("status", PlacedWagerStatus.APPROVED.name())
        .orderBy("submittedEpoch", Query.Direction.DESCENDING);

    FirestoreRecyclerOptions<PlacedWager> options = new FirestoreRecyclerOptions.Builder<PlacedWager>()
        .setQuery(query, PlacedWager.class)
        .build();

    // Horizontal and not reversed, so the newest wager sits at the start of the row.
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    mRecyclerView.setAdapter(mAdapter = new FirestoreRecyclerAdapter<PlacedWager, HomeTopPickHolder>(options) {
      @Override
      protected void onBindViewHolder(@NonNull HomeTopPickHolder holder, int position, @NonNull PlacedWager model) {
        // The snapshot at the same position supplies the document id alongside the parsed model;
        // the third argument is always an empty set here.
        holder.setPick(getSnapshots().getSnapshot(position).getId(), model, Collections.emptySet());
      }

      @NonNull
      @Override
      public HomeTopPickHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeTopPickHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.shark_home_top_pick, parent, false));
      }

      @Override
      public void onDataChanged() {
        // Runs after each snapshot is applied, hiding the card when the query returns no wagers
        // and showing it again once one appears.
        mPendingBetsCard.setVisibility(getItemCount() > 0 ? View.VISIBLE : View.GONE);
      }
    });

    // Both StatsViews are set up here, then started in onStart and stopped in onStop.
    mAllTimeStats.setup("ALLTIME", uid, "Lifetime Stats");
    Calendar calendar = Calendar.getInstance();
    // Monthly stats key: year followed by the zero-based month
    String key = String.format("%s%s", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    // Locale.US keeps English month names in the title on any device, whereas the key uses numbers
    // only; with no zero padding, March appends 2 to the year and November appends 10.
    SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
    mMonthlyStats.setup(key, uid, dateFormat.format(calendar.getTime()) + " Stats");
  }

  @Override
  public void onStart() {
    super.onStart();

    String uid = FirebaseAuth.getInstance().getUid();
    // Uses the device's default locale, so digit grouping follows it.
    final NumberFormat numberFormat = NumberFormat.getNumberInstance();

    // Listens to the user's own document; each change refreshes the name, the picture and the
    // share action.
    mMyProfileListener = FirebaseFirestore.getInstance().collection("users").document(uid).addSnapshotListener((documentSnapshot, e) -> {
      if (documentSnapshot != null && documentSnapshot.exists()) {
        User user = documentSnapshot.toObject(User.class);
        mName.setText(user.displayName);

        // An empty or missing image URL shows the default drawable directly; otherwise Picasso
        // shows that same drawable while loading and resizes the image to fit the view.
        if (TextUtils.isEmpty(user.imageUrl)) {
          mProfilePicture.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.shark_headless));
        } else {
          Picasso.get()
              .load(user.imageUrl)
              .fit()
              .placeholder(R.drawable.shark_headless)
              .into(mProfilePicture);
        }
        // Replaced on every snapshot, so sharing always uses the display name from the latest
        // document.
        mShareProfileButton.setOnClickListener(v -> {
          AnalyticsUtil.sendAnalytic(v.getContext(), "clicked_share_profile");
          // buildDynamicLink assembles the long link from these parameters, and its string is the
          // text that gets shared.
          String link = FirebaseDynamicLinks.getInstance()
              .createDynamicLink()
              .setLink(Uri.parse(String.format("https://app-links.example/l/profile/%s", FirebaseAuth.getInstance().getUid())))
              .setDomainUriPrefix("https://links.example")
              .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.ios")
                  .setAppStoreId("YOUR_APP_STORE_ID")
                  .build())
              .setAndroidParameters(new DynamicLink.AndroidParameters.Builder()
                  .build())
              .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                  .setImageUrl(Uri.parse("https://app.example/assets/512shark.png"))
                  .setTitle(String.format("%s on Shark Book", user.displayName))
                  .setDescription(String.format("Follow %s on Shark Book and take down the house!", user.displayName))
                  .build())
              .buildDynamicLink()
              .getUri()
              .toString();

          // Casts the button's context to Activity, so the button must be hosted in an activity
          // context for the chooser to open.
          ShareCompat.IntentBuilder.from((Activity) v.getContext())
              .setType("text/plain")
              .setChooserTitle("Share Profile")
              .setText(link)
              .startChooser();
        });
      }
    });

    // Followers are the subscription documents whose subscribedToId is this user; on error the
    // last shown count stays.
    mFollowersListener = FirebaseFirestore.getInstance().collection("userSubscriptions").whereEqualTo("subscribedToId", uid).addSnapshotListener((querySnapshot, e) -> {
      if (e != null) {
        Log.e(MyProfileFragment.class.getName(), "Unable to list followers", e);
        return;
      }
      mFollowers = querySnapshot.size();
      mFollowersText.setText(Html.fromHtml(String.format("<b>%s</b><br/>Followers", numberFormat.format(mFollowers))));
    });

    // Following counts the subscriptions whose subscriberId is this user.
    mFollowingListener = FirebaseFirestore.getInstance().collection("userSubscriptions").whereEqualTo("subscriberId", uid).addSnapshotListener((querySnapshot, e) -> {
      if (e != null) {
        Log.e(MyProfileFragment.class.getName(), "Unable to list following", e);
        return;
      }
      mFollowing = querySnapshot.size();
      mFollowingText.setText(Html.fromHtml(String.format("<b>%s</b><br/>Following", numberFormat.format(mFollowing))));
    });

    // The approved-bet total comes from a single stats document whose id joins uid,
    // WAGERS_APPROVED and ALLTIME with dots.
    mWagerCountListener = FirebaseFirestore.getInstance().collection("userStats").document(uid + ".WAGERS_APPROVED.ALLTIME").addSnapshotListener((snapshot, e) -> {
      if (e != null) {
        Log.e(MyProfileFragment.class.getName(), "Error listening to wager count", e);
        return;
      }
      if (snapshot.exists() && snapshot.contains("valueAsDouble")) {
        // The double is truncated to int, for example 12.0 becomes 12; a missing document or field
        // resets the count to 0.
        mWagerCount = snapshot.getDouble("valueAsDouble").intValue();
      } else {
        mWagerCount = 0;
      }
      mAllTimeText.setText(Html.fromHtml(String.format("<b>%s</b><br/>Bets", numberFormat.format(mWagerCount))));
    });

    // Started only after the listeners are registered; onStop stops all of these.
    mAllTimeStats.start();
    mMonthlyStats.start();
    mAdapter.startListening();
  }

  @Override
  public void onStop() {
    // Removes each registration made in onStart so no callback writes to the views while stopped;
    // super.onStop runs last.
    mFollowersListener.remove();
    mFollowingListener.remove();
    mWagerCountListener.remove();
    mAdapter.stopListening();
    mAllTimeStats.stop();
    mMonthlyStats.stop();
    mMyProfileListener.remove();
    super.onStop();
  }
}
