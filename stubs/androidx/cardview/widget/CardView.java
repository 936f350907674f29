// Stand-in for androidx.cardview's CardView: a FrameLayout with a rounded, coloured background
// (a GradientDrawable), elevation, and its content clipped to the rounded outline. Compat padding
// (shadow space on old Android versions) is only recorded: the framework draws the shadow here.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public final GradientDrawable cardBackground = new GradientDrawable();
    public boolean useCompatPadding = false;

    public CardView(Context context) {
        super(context);
        cardBackground.setColor(Color.WHITE);
        setBackground(cardBackground);
        setClipToOutline(true);
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    public void setRadius(float radius) {
        cardBackground.setCornerRadius(radius);
    }

    public void setUseCompatPadding(boolean useCompatPadding) {
        this.useCompatPadding = useCompatPadding;
    }

    public void setCardBackgroundColor(int color) {
        cardBackground.setColor(color);
    }
}
