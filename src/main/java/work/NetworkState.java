/*
 * Value object for four network flags, compared, hashed and printed field by field.
 */
package work;

public final class NetworkState {
    /**
     * Fields are public and mutable; changing one after the object is used as a hash key changes
     * its hash.
     */
    public boolean connected;
    public boolean validated;
    public boolean metered;
    public boolean notRoaming;

    public NetworkState(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
        this.connected = connected;
        this.validated = validated;
        this.metered = metered;
        this.notRoaming = notRoaming;
    }

    @Override
    public final boolean equals(Object o) {
        if(this != o) {
            if(o instanceof NetworkState) {
                NetworkState other = (NetworkState)o;
                if(this.connected != other.connected || this.validated != other.validated || this.metered != other.metered || this.notRoaming != other.notRoaming) {
                    return false;
                }

                return true;
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Each true flag adds its own power of 16 (1, 16, 256, 4096), so each of the 16
        // combinations hashes differently; connected and metered gives 1 + 256 = 257.
        int hash = this.connected ? 1 : 0;
        hash = hash + (this.validated ? 16 : 0);
        hash = hash + (this.metered ? 256 : 0);
        return (this.notRoaming ? 4096 : 0) + hash;
    }

    @Override
    public final String toString() {
        Object[] values = new Object[]{Boolean.valueOf(this.connected), Boolean.valueOf(this.validated), Boolean.valueOf(this.metered), Boolean.valueOf(this.notRoaming)};
        // Connected and metered alone prints [ Connected=true Validated=false Metered=true
        // NotRoaming=false ].
        return String.format("[ Connected=%b Validated=%b Metered=%b NotRoaming=%b ]", values);
    }
}
