package collage;

/**
 * A layout of slanted lines: each line may meet the two sides it joins at different ratios, so
 * cells are general quadrilaterals.
 */
public abstract class FreeCollagePiece extends CollagePiece {

    /** One slanted line through cell position (see cutLine). */
    public void addPiece(int position, int direction, float startRatio, float endRatio) {
        cutLine(position, direction, startRatio, endRatio);
    }

    /** A horizontal and a vertical slanted line crossing in cell position. */
    public void addRatioPiece(float hStart, float hEnd, float vStart, float vEnd, int position) {
        cutCross(position, hStart, hEnd, vStart, vEnd);
    }

    /** An even grid of hLines horizontal and vLines vertical lines in cell position. */
    public void addPieces(int position, int hLines, int vLines) {
        cutGrid(position, hLines, vLines);
    }
}
