/*
 * Registers an ImageInputStreamSpi whose input class is ReadableByteChannel, with the vendor name
 * and version taken from SpiVendorInfo.
 */
package imageio;

import java.nio.channels.ReadableByteChannel;

import javax.imageio.spi.ImageInputStreamSpi;

import spi.SpiVendorInfo;

public class ReadableChannelInputStreamSpi extends ImageInputStreamSpi {
    public ReadableChannelInputStreamSpi() {
        super(SpiVendorInfo.getVendorName(), SpiVendorInfo.getVersion(), ReadableByteChannel.class);
    }
}
