package app.model;

public class ArtworkListener {
    public int top;
    public int bottom;
    public int right;
    public int left;
    public int zIndex;

    /**
     * Arguments come in the order top, bottom, right, left, so callers must pass right before
     * left.
     */
    public ArtworkListener(int top, int bottom, int right, int left, int zIndex){
        this.top=top;
        this.bottom=bottom;
        this.left=left;
        this.right=right;
        this.zIndex=zIndex;
    }
}
