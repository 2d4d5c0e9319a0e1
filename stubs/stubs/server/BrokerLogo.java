// Stand-in for the broker logo page (ProductResource/GetBrokerLogo.jsp) and the home banner's images (mobile/ads/): a plain PNG per broker or advert.
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

final class BrokerLogo {
    private BrokerLogo() { }

    /** The logo named by BrokerList.xml's Icon of a broker in Market.SITES (hd: twice the size), or null for another name. */
    static byte[] png(String logo, boolean hd) throws IOException {
        for (String[] b : Market.SITES) {
            String icon = String.format("%08x", b[0].hashCode());
            if (!icon.equals(logo)) continue;
            int w = hd ? 192 : 96;
            return plain(w, w / 2, b[0].hashCode());
        }
        return null;
    }

    /** The image of an advert (its name in the advert list's Image, mobile/ads/NAME.png), in the banner's proportions. */
    static byte[] advert(String name) throws IOException {
        return plain(640, 256, name.hashCode());
    }

    private static byte[] plain(int w, int h, int seed) throws IOException {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        // one solid colour per name, a darker band so the image shows on any theme
        g.setColor(Color.getHSBColor((seed & 0xff) / 255f, 0.6f, 0.9f));
        g.fillRect(0, 0, w, h);
        g.setColor(g.getColor().darker());
        g.fillRect(0, h * 3 / 4, w, h / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }
}
