// Stands in for the GPU video-filter library's list of effects (named filter.FilterType by the
// code; not in the tree, not served). The constants follow the order of the filter screen's
// thumbnails (assets/filters/*.jpg), so each entry shows its own picture; each effect is made as the
// FFmpeg video filter that gives the same look.
package filter;

import frame.Frame;

public enum FilterType {
    AUTO_FIX("normalize=smoothing=10"),
    BRIGHTNESS("eq=brightness=0.15"),
    CONTRAST("eq=contrast=1.5"),
    DOCUMENTARY("eq=saturation=0.3:contrast=1.1,vignette=PI/5"),
    FISH_EYE("lenscorrection=k1=0.4:k2=0.2"),
    GRAIN("noise=alls=20:allf=t"),
    GRAY_SCALE("hue=s=0"),
    LOMISH("eq=saturation=1.3:contrast=1.2,vignette=PI/4"),
    NEGATIVE("negate"),
    POSTERIZE("lutrgb=r=floor(val/64)*64:g=floor(val/64)*64:b=floor(val/64)*64"),
    SATURATE("eq=saturation=2"),
    SEPIA("colorchannelmixer=.393:.769:.189:0:.349:.686:.168:0:.272:.534:.131"),
    SHARPEN("unsharp=5:5:1.5"),
    TEMPERATURE("colortemperature=temperature=4000"),
    TINT("colorbalance=rm=0.2:bm=0.2"),
    VIGNETTE("vignette"),
    CROSS_PROCESS("curves=preset=cross_process"),
    B_N_W("hue=s=0,eq=contrast=2");

    private final String ffmpegFilter;

    FilterType(String ffmpegFilter) {
        this.ffmpegFilter = ffmpegFilter;
    }

    /** A new filter object for the effect. */
    public static Frame createFilter(FilterType type) {
        return new Frame(type.ffmpegFilter);
    }
}
