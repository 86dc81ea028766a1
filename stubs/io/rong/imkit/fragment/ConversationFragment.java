/*
 * Stand-in for RongCloud's conversation screen fragment. See RongIM: the conversation named by
 * the uri is not loaded, so the fragment shows nothing.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.support.v4.app.Fragment;

public class ConversationFragment extends Fragment {
    private Uri uri;

    /** rong://package/conversation/type?targetId=id */
    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
