/*
 * Holds a fixed table of fifty drawable resource ids in numbered order, so callers can pick an
 * image by index.
 */
package app.model2;

import app.res.DrawableRes;

/**
 * Declared final so it cannot be subclassed; it only serves as a holder for the static table.
 */
public final class ImageIds {
  /**
   * Index i holds img number i+1, so index 0 is img0001 and index 49 is img0050; any index outside
   * 0 to 49 throws. The final modifier fixes the array reference, not its elements.
   */
  public static final int[] IMAGE_IDS = new int[] { 
      DrawableRes.img0001, DrawableRes.img0002, DrawableRes.img0003, DrawableRes.img0004, DrawableRes.img0005, 
      DrawableRes.img0006, DrawableRes.img0007, DrawableRes.img0008, DrawableRes.img0009, DrawableRes.img0010, 
      DrawableRes.img0011, DrawableRes.img0012, DrawableRes.img0013, DrawableRes.img0014, DrawableRes.img0015, 
      DrawableRes.img0016, DrawableRes.img0017, DrawableRes.img0018, DrawableRes.img0019, DrawableRes.img0020, 
      DrawableRes.img0021, DrawableRes.img0022, DrawableRes.img0023, DrawableRes.img0024, DrawableRes.img0025, 
      DrawableRes.img0026, DrawableRes.img0027, DrawableRes.img0028, DrawableRes.img0029, DrawableRes.img0030, 
      DrawableRes.img0031, DrawableRes.img0032, DrawableRes.img0033, DrawableRes.img0034, DrawableRes.img0035, 
      DrawableRes.img0036, DrawableRes.img0037, DrawableRes.img0038, DrawableRes.img0039, DrawableRes.img0040, 
      DrawableRes.img0041, DrawableRes.img0042, DrawableRes.img0043, DrawableRes.img0044, DrawableRes.img0045, 
      DrawableRes.img0046, DrawableRes.img0047, DrawableRes.img0048, DrawableRes.img0049, DrawableRes.img0050 };
}
