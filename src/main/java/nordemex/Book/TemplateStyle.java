package nordemex.Book;

import android.graphics.drawable.ColorDrawable;

/**
 * Style of the native ad template: its background colour, where null means none.
 */
public class TemplateStyle {
    private ColorDrawable backgroundColor;

    public ColorDrawable getBackgroundColor() {
        return backgroundColor;
    }

    public static class Builder {
        /**
         * Each builder fills a single style; build returns that same object, so a later
         * withBackgroundColor call still changes it.
         */
        private final TemplateStyle style = new TemplateStyle();

        public Builder withBackgroundColor(ColorDrawable backgroundColor) {
            style.backgroundColor = backgroundColor;
            return this;
        }

        public TemplateStyle build() {
            return style;
        }
    }
}
