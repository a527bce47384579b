/*
 * Creates the audio cutter fragment and reports mp3 as its one supported format, in a fresh array
 * per call.
 */
package app.audio;

public final class Mp3FormatProvider implements FormatProvider.FragmentFactory{
    @Override
    public final FormatProvider createCutterFragment(){
        return new AudioCutterFragment();
    }

    @Override
    public final String[] getSupportedFormats(){
        return new String[]{"mp3"};
    }
}
