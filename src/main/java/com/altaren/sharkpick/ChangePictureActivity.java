/*
 * Lets the signed-in user pick a new profile picture from a grid of avatars. onCreate sizes the
 * grid to the screen and backs it with a Firestore adapter over the avatars collection. Each cell
 * gets a click action that writes the chosen URL into the user's document and closes the screen.
 * The adapter listens only between onStart and onStop, so the grid stops updating while the screen
 * is hidden.
 */
package com.altaren.sharkpick;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.common.collect.ImmutableMap;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.altaren.sharkpick.holder.AvatarHolder;
import com.altaren.sharkpick.model.Avatar;
import com.altaren.sharkpick.util.AnalyticsUtil;
import com.altaren.sharkpick.util.GridDividerItemDecoration;

public class ChangePictureActivity extends BaseSharkActivity {

    private FirestoreRecyclerAdapter<Avatar, AvatarHolder> mAdapter;

    @BindView(R.id.change_picture_choose_image_recycler) RecyclerView mAvatarsRecycler;
    @BindView(R.id.change_picture_toolbar) Toolbar mToolbar;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, ChangePictureActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_profile_picture);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Gives roughly one column per 100dp of width, never fewer than 3. For example, 411dp
        // gives 4 columns, while 250dp gives 2, which is raised to 3.
        int spanCount = Math.max(getResources().getConfiguration().screenWidthDp / 100, 3);
        // The same spanCount goes to the divider decoration below, so the grid and its dividers
        // agree on the column count.
        mAvatarsRecycler.setLayoutManager(new GridLayoutManager(this, spanCount));

        // Both lines come from the same drawable resource; one is used for horizontal dividers and
        // the other for vertical ones.
        Drawable horizontalLine = ContextCompat.getDrawable(this, R.drawable.line_divider);
        Drawable verticalLine = ContextCompat.getDrawable(this, R.drawable.line_divider);

        mAdapter = new FirestoreRecyclerAdapter<Avatar, AvatarHolder>(
                new FirestoreRecyclerOptions.Builder<Avatar>().setQuery(
                        FirebaseFirestore.getInstance().collection("avatars"), Avatar.class)
                .build()
        ) {
            @Override
            protected void onBindViewHolder(@NonNull AvatarHolder holder,
                                            int position,
                                            @NonNull Avatar avatar) {
                // The click action closes over this row's avatar, so each cell writes its own URL.
                holder.setAvatar(avatar, view -> {
                    AnalyticsUtil.sendAnalytic(view.getContext(), "clicked_replacement_avatar");
                    // The update is only started here; the toast and finish follow at once without
                    // waiting for Firestore to confirm. Only imageUrl changes, and the rest of the
                    // user document is left as is.
                    FirebaseFirestore.getInstance().collection("users")
                            .document(FirebaseAuth.getInstance().getUid())
                            .update(ImmutableMap.of("imageUrl", avatar.url));
                    Toast.makeText(ChangePictureActivity.this, "Avatar updated", Toast.LENGTH_LONG).show();
                    finish();
                });
            }

            @NonNull
            @Override
            public AvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new AvatarHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.grid_item_avatar, parent, false));
            }
        };
        mAvatarsRecycler.setAdapter(mAdapter);
        mAvatarsRecycler.addItemDecoration(
                new GridDividerItemDecoration(horizontalLine, verticalLine, spanCount));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopListening in onStop; the adapter receives rows only while listening.
        mAdapter.startListening();
    }

    @Override
    protected void onStop() {
        mAdapter.stopListening();
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The up arrow just finishes and leaves the picture unchanged.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
