// Working replacement of FrescoImageView (lib.lhh.fiv.library), not the real library: it hands on to Glide.
package lib.lhh.fiv.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Working replacement of the FrescoImageView library view (not the real library): an ImageView
 * that loads its picture with Glide instead of Fresco.
 */
public class FrescoImageView extends ImageView {

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows url, with defaultResId while it loads and if it fails. */
    public void loadView(String url, int defaultResId) {
        Glide.with(getContext())
                .load(url)
                .placeholder(defaultResId)
                .error(defaultResId)
                .into(this);
    }
}
