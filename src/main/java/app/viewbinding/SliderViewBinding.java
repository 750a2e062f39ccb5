/*
 * Inflates or binds the activity_views_slider layout and keeps typed references to its next and
 * skip buttons, more icon, dots container and ViewPager2. Both inflate methods go through bind.
 * bind looks up each required view by ID in a fixed order and builds the binding only if all five
 * are found. If any lookup returns null, bind throws a NullPointerException naming the missing
 * resource.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.dravelor.tq.R;

public final class SliderViewBinding {
    private final RelativeLayout rootView;
    public final Button nextButton;
    public final Button skipButton;
    public final ImageView moreIcon;
    public final LinearLayout dotsLayout;
    public final ViewPager2 viewPager;

    private SliderViewBinding(RelativeLayout rootView, Button nextButton,
                              Button skipButton, ImageView moreIcon,
                              LinearLayout dotsLayout, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.nextButton = nextButton;
        this.skipButton = skipButton;
        this.moreIcon = moreIcon;
        this.dotsLayout = dotsLayout;
        this.viewPager = viewPager;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SliderViewBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no parent LayoutParams and is returned unattached.
        return inflate(inflater, null, false);
    }

    public static SliderViewBinding inflate(LayoutInflater inflater,
                                            ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added by hand, so the parent's LayoutParams still
        // apply. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_views_slider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SliderViewBinding bind(View rootView) {
        int id;
        // id always holds the ID tried last, so after a break it names the view that was not
        // found; the labeled block makes one exit for all five checks.
        missingId: {
            id = R.id.btn_next;
            Button nextButton = rootView.findViewById(id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.btn_skip;
            Button skipButton = rootView.findViewById(id);
            if (skipButton == null) {
                break missingId;
            }

            id = R.id.icon_more;
            ImageView moreIcon = rootView.findViewById(id);
            if (moreIcon == null) {
                break missingId;
            }

            id = R.id.layoutDots;
            LinearLayout dotsLayout = rootView.findViewById(id);
            if (dotsLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // rootView must be a RelativeLayout, or this cast throws ClassCastException after all
            // five views were found.
            return new SliderViewBinding((RelativeLayout) rootView, nextButton, skipButton,
                    moreIcon, dotsLayout, viewPager);
        }
        // getResourceName turns the numeric ID into its resource name, so the exception message
        // shows a readable view name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
