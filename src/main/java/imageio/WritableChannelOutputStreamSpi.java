/*
 * Registers an ImageOutputStreamSpi whose output class is WritableByteChannel, with the vendor
 * name and version taken from SpiVendorInfo.
 */
package imageio;

import java.nio.channels.WritableByteChannel;

import javax.imageio.spi.ImageOutputStreamSpi;

import spi.SpiVendorInfo;

public class WritableChannelOutputStreamSpi extends ImageOutputStreamSpi {
    public WritableChannelOutputStreamSpi() {
        super(SpiVendorInfo.getVendorName(), SpiVendorInfo.getVersion(), WritableByteChannel.class);
    }
}
