package galmetia;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class LabelExt extends Label {
    private boolean includeDescent = true;

    public LabelExt(CharSequence text, LabelStyle style) {
        super(text, style);
    }

    /**
     * False leaves the font's descent out of the height.
     */
    public void setIncludeDescent(boolean includeDescent) {
        this.includeDescent = includeDescent;
        invalidateHierarchy();
    }

    @Override
    public float getPrefHeight() {
        // The descent is negative, so adding it takes it off.
        return super.getPrefHeight() + (includeDescent ? 0 : getStyle().font.getDescent() * getFontScaleY());
    }
}
