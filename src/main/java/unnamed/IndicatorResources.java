/*
 * Groups Android resource ids for the attributes of two page indicators, plus the styleable arrays
 * and index constants used to read them from a TypedArray.
 */
package unnamed;

public final class IndicatorResources {
    /**
     * No instances; only the nested constant holders are used.
     */
    private IndicatorResources() {
    }

    /**
     * Attribute resource ids, one per indicator attribute, with the fpi_ and rci_ prefixes keeping
     * the two sets apart.
     */
    public static final class Attrs {
        private Attrs() {
        }

        public static final int fpi_cornerRadius = 0x7f020098;
        public static final int fpi_gap = 0x7f020099;
        public static final int fpi_height = 0x7f02009a;
        public static final int fpi_isSnap = 0x7f02009b;
        public static final int fpi_selectColor = 0x7f02009c;
        public static final int fpi_selectRes = 0x7f02009d;
        public static final int fpi_strokeColor = 0x7f02009e;
        public static final int fpi_strokeWidth = 0x7f02009f;
        public static final int fpi_unselectColor = 0x7f0200a0;
        public static final int fpi_unselectRes = 0x7f0200a1;
        public static final int fpi_width = 0x7f0200a2;
        public static final int rci_cornerRadius = 0x7f0200e7;
        public static final int rci_gap = 0x7f0200e8;
        public static final int rci_height = 0x7f0200e9;
        public static final int rci_isSnap = 0x7f0200ea;
        public static final int rci_selectColor = 0x7f0200eb;
        public static final int rci_strokeColor = 0x7f0200ec;
        public static final int rci_strokeWidth = 0x7f0200ed;
        public static final int rci_unselectColor = 0x7f0200ee;
        public static final int rci_width = 0x7f0200ef;
    }

    /**
     * Each styleable array pairs with index constants: an index constant's value is the position
     * of its attribute in the array, and that position is the index used to read the value from a
     * TypedArray returned by obtainStyledAttributes.
     */
    public static final class Styleables {
        private Styleables() {
        }
        /**
         * Entries stay in ascending id order, matching Android's generated styleable arrays;
         * reordering them would misalign every index constant below.
         */
        public static final int[] FlycoPageIndicaor = {
                Attrs.fpi_cornerRadius, Attrs.fpi_gap, Attrs.fpi_height, Attrs.fpi_isSnap, Attrs.fpi_selectColor, Attrs.fpi_selectRes,
                Attrs.fpi_strokeColor, Attrs.fpi_strokeWidth, Attrs.fpi_unselectColor, Attrs.fpi_unselectRes, Attrs.fpi_width
        };
        /**
         * For example, FlycoPageIndicaor_fpi_selectRes is 5, and position 5 of the array holds
         * Attrs.fpi_selectRes.
         */
        public static final int FlycoPageIndicaor_fpi_cornerRadius = 0;
        public static final int FlycoPageIndicaor_fpi_gap = 1;
        public static final int FlycoPageIndicaor_fpi_height = 2;
        public static final int FlycoPageIndicaor_fpi_isSnap = 3;
        public static final int FlycoPageIndicaor_fpi_selectColor = 4;
        public static final int FlycoPageIndicaor_fpi_selectRes = 5;
        public static final int FlycoPageIndicaor_fpi_strokeColor = 6;
        public static final int FlycoPageIndicaor_fpi_strokeWidth = 7;
        public static final int FlycoPageIndicaor_fpi_unselectColor = 8;
        public static final int FlycoPageIndicaor_fpi_unselectRes = 9;
        public static final int FlycoPageIndicaor_fpi_width = 10;

        /**
         * This set has no selectRes or unselectRes attributes, so its array holds nine entries
         * instead of eleven.
         */
        public static final int[] RoundCornerIndicaor = {
                Attrs.rci_cornerRadius, Attrs.rci_gap, Attrs.rci_height, Attrs.rci_isSnap,
                Attrs.rci_selectColor, Attrs.rci_strokeColor, Attrs.rci_strokeWidth, Attrs.rci_unselectColor, Attrs.rci_width
        };
        public static final int RoundCornerIndicaor_rci_cornerRadius = 0;
        public static final int RoundCornerIndicaor_rci_gap = 1;
        public static final int RoundCornerIndicaor_rci_height = 2;
        public static final int RoundCornerIndicaor_rci_isSnap = 3;
        public static final int RoundCornerIndicaor_rci_selectColor = 4;
        /**
         * Indices shift after selectColor because selectRes is absent: rci_strokeColor is 5 while
         * fpi_strokeColor is 6, so the two index sets cannot be swapped.
         */
        public static final int RoundCornerIndicaor_rci_strokeColor = 5;
        public static final int RoundCornerIndicaor_rci_strokeWidth = 6;
        public static final int RoundCornerIndicaor_rci_unselectColor = 7;
        public static final int RoundCornerIndicaor_rci_width = 8;
    }
}
