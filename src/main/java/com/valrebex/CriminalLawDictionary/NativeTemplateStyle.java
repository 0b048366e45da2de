package com.valrebex.CriminalLawDictionary;

/**
 * The look of a TemplateView; the default style keeps the look its layout gives.
 */
public class NativeTemplateStyle {

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
