package app.model;

public class ArtworkListener {
    public int top;
    public int bottom;
    public int right;
    public int left;
    public int zIndex;

    /**
     * Arguments come in the order left, top, right, bottom, zIndex: the five equalizer bands 0..4
     * (SEEK1..SEEK5).
     */
    public ArtworkListener(int left, int top, int right, int bottom, int zIndex){
        this.top=top;
        this.bottom=bottom;
        this.left=left;
        this.right=right;
        this.zIndex=zIndex;
    }
}
