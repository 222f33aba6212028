package lib.lhh.fiv.library;

public final class R {
    public static final class attr {
        public static final int actualImageScaleType = 2130772256;
        public static final int backgroundImage = 2130772257;
        public static final int fadeDuration = 2130772245;
        public static final int failureImage = 2130772251;
        public static final int failureImageScaleType = 2130772252;
        public static final int overlayImage = 2130772258;
        public static final int placeholderImage = 2130772247;
        public static final int placeholderImageScaleType = 2130772248;
        public static final int pressedStateOverlayImage = 2130772259;
        public static final int progressBarAutoRotateInterval = 2130772255;
        public static final int progressBarImage = 2130772253;
        public static final int progressBarImageScaleType = 2130772254;
        public static final int retryImage = 2130772249;
        public static final int retryImageScaleType = 2130772250;
        public static final int roundAsCircle = 2130772260;
        public static final int roundBottomLeft = 2130772265;
        public static final int roundBottomRight = 2130772264;
        public static final int roundTopLeft = 2130772262;
        public static final int roundTopRight = 2130772263;
        public static final int roundWithOverlayColor = 2130772266;
        public static final int roundedCornerRadius = 2130772261;
        public static final int roundingBorderColor = 2130772268;
        public static final int roundingBorderPadding = 2130772269;
        public static final int roundingBorderWidth = 2130772267;
        public static final int viewAspectRatio = 2130772246;
    }
    public static final class id {
        public static final int center = 2131558441;
        public static final int centerCrop = 2131558464;
        public static final int centerInside = 2131558465;
        public static final int fitCenter = 2131558466;
        public static final int fitEnd = 2131558467;
        public static final int fitStart = 2131558468;
        public static final int fitXY = 2131558469;
        public static final int focusCrop = 2131558470;
        public static final int none = 2131558422;
    }
    public static final class styleable {
        public static final int[] GenericDraweeView = { 2130772245, 2130772246, 2130772247, 2130772248, 2130772249, 2130772250, 2130772251, 2130772252, 2130772253, 2130772254, 2130772255, 2130772256, 2130772257, 2130772258, 2130772259, 2130772260, 2130772261, 2130772262, 2130772263, 2130772264, 2130772265, 2130772266, 2130772267, 2130772268, 2130772269 };
        public static final int GenericDraweeView_actualImageScaleType = 11;
        public static final int GenericDraweeView_backgroundImage = 12;
        public static final int GenericDraweeView_fadeDuration = 0;
        public static final int GenericDraweeView_failureImage = 6;
        public static final int GenericDraweeView_failureImageScaleType = 7;
        public static final int GenericDraweeView_overlayImage = 13;
        public static final int GenericDraweeView_placeholderImage = 2;
        public static final int GenericDraweeView_placeholderImageScaleType = 3;
        public static final int GenericDraweeView_pressedStateOverlayImage = 14;
        public static final int GenericDraweeView_progressBarAutoRotateInterval = 10;
        public static final int GenericDraweeView_progressBarImage = 8;
        public static final int GenericDraweeView_progressBarImageScaleType = 9;
        public static final int GenericDraweeView_retryImage = 4;
        public static final int GenericDraweeView_retryImageScaleType = 5;
        public static final int GenericDraweeView_roundAsCircle = 15;
        public static final int GenericDraweeView_roundBottomLeft = 20;
        public static final int GenericDraweeView_roundBottomRight = 19;
        public static final int GenericDraweeView_roundTopLeft = 17;
        public static final int GenericDraweeView_roundTopRight = 18;
        public static final int GenericDraweeView_roundWithOverlayColor = 21;
        public static final int GenericDraweeView_roundedCornerRadius = 16;
        public static final int GenericDraweeView_roundingBorderColor = 23;
        public static final int GenericDraweeView_roundingBorderPadding = 24;
        public static final int GenericDraweeView_roundingBorderWidth = 22;
        public static final int GenericDraweeView_viewAspectRatio = 1;
    }
}
