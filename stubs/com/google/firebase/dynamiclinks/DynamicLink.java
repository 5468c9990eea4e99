// Stand-in for Firebase Dynamic Links' DynamicLink and its builders (the link service is shut
// down). The long link is built here from its parts: the domain prefix, then the query
// parameters link (the deep link), ibi/isi (iOS bundle id, App Store id) and st/sd/si (social
// title, description, image). The Android parameters add nothing: the no-argument builder means
// "this app", which the service filled in and this stand-in, having no Context, leaves out.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {

    private final Uri mUri;

    private DynamicLink(Uri uri) {
        mUri = uri;
    }

    /** The long link. */
    public Uri getUri() {
        return mUri;
    }

    public static class Builder {

        private final FirebaseDynamicLinks mLinks;
        private Uri mLink;
        private String mDomainUriPrefix;
        private IosParameters mIosParameters;
        private SocialMetaTagParameters mSocialMetaTagParameters;

        Builder(FirebaseDynamicLinks links) {
            mLinks = links;
        }

        public Builder setLink(Uri link) {
            mLink = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            mDomainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            mIosParameters = iosParameters;
            return this;
        }

        /** Adds nothing to the link (see the note at the top of this file). */
        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters socialMetaTagParameters) {
            mSocialMetaTagParameters = socialMetaTagParameters;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            return new DynamicLink(longLink());
        }

        /** Makes a short link for the long link; the suffix kind is ShortDynamicLink.Suffix.SHORT. */
        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            // The suffix argument is ignored here: every call gives a random code under the domain
            // prefix, so Suffix.UNGUESSABLE does not get the library's 17-character code. The
            // returned task is already complete, where the library's completes only after the link
            // service answers.
            Uri shortLink = mLinks.shorten(mDomainUriPrefix, longLink());
            return Tasks.forResult(() -> shortLink);
        }

        private Uri longLink() {
            if (mLink == null) {
                throw new IllegalArgumentException("A dynamic link needs a link");
            }
            if (mDomainUriPrefix == null) {
                throw new IllegalArgumentException("A dynamic link needs a domain URI prefix");
            }
            Uri.Builder uri = Uri.parse(mDomainUriPrefix).buildUpon()
                    .appendQueryParameter("link", mLink.toString());
            if (mIosParameters != null) {
                appendIfSet(uri, "ibi", mIosParameters.mBundleId);
                appendIfSet(uri, "isi", mIosParameters.mAppStoreId);
            }
            if (mSocialMetaTagParameters != null) {
                appendIfSet(uri, "st", mSocialMetaTagParameters.mTitle);
                appendIfSet(uri, "sd", mSocialMetaTagParameters.mDescription);
                appendIfSet(uri, "si", mSocialMetaTagParameters.mImageUrl == null
                        ? null : mSocialMetaTagParameters.mImageUrl.toString());
            }
            return uri.build();
        }

        private static void appendIfSet(Uri.Builder uri, String name, String value) {
            if (value != null) {
                uri.appendQueryParameter(name, value);
            }
        }
    }

    public static class IosParameters {

        private final String mBundleId;
        private final String mAppStoreId;

        private IosParameters(String bundleId, String appStoreId) {
            mBundleId = bundleId;
            mAppStoreId = appStoreId;
        }

        public static class Builder {

            private final String mBundleId;
            private String mAppStoreId;

            public Builder(String bundleId) {
                mBundleId = bundleId;
            }

            public Builder setAppStoreId(String appStoreId) {
                mAppStoreId = appStoreId;
                return this;
            }

            public IosParameters build() {
                return new IosParameters(mBundleId, mAppStoreId);
            }
        }
    }

    public static class AndroidParameters {

        private AndroidParameters() {
        }

        public static class Builder {

            public Builder() {
            }

            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }

    public static class SocialMetaTagParameters {

        private final String mTitle;
        private final String mDescription;
        private final Uri mImageUrl;

        private SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            mTitle = title;
            mDescription = description;
            mImageUrl = imageUrl;
        }

        public static class Builder {

            private String mTitle;
            private String mDescription;
            private Uri mImageUrl;

            public Builder setTitle(String title) {
                mTitle = title;
                return this;
            }

            public Builder setDescription(String description) {
                mDescription = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                mImageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(mTitle, mDescription, mImageUrl);
            }
        }
    }
}
