// Stand-in for the InMobi SDK's carousel data: the pages of a carousel ad.
package com.inmobi.ads;

interface NativeCarouselData {
}
