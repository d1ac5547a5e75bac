/*
 * Pairs two drawable ids: imageId is kept here and thumbId in FrameModel, so adapters that read
 * FrameModel can show the thumb.
 */
package ixlerex.multiplephotoblender.photoblendnixer.Other;

import ixlerex.multiplephotoblender.photoblendnixer.Models.FrameModel;

/** One background of the blend screen's strip: the drawable it loads and the thumb it shows. */
public class list extends FrameModel {
    private int imageId;

    public list(int imageId, int thumbId) {
        super(thumbId);
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }
}
