/*
 * Holds one drawable resource id with no setter; list extends it to add the image a background
 * loads.
 */
package ixlerex.multiplephotoblender.photoblendnixer.Models;

/** One item of a thumbnail strip: the drawable shown as its thumb. */
public class FrameModel {
    private int thumbId;

    public FrameModel(int thumbId) {
        this.thumbId = thumbId;
    }

    public int getThumbId() {
        return thumbId;
    }
}
