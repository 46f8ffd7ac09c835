package app.model;

public class BandLevels {
    public int band1;
    public int band3;
    public int band2;
    public int band0;
    public int band4;

    /**
     * Arguments come in the order band0 to band4: the five equalizer bands 0..4
     * (SEEK1..SEEK5).
     */
    public BandLevels(int band0, int band1, int band2, int band3, int band4){
        this.band1=band1;
        this.band3=band3;
        this.band0=band0;
        this.band2=band2;
        this.band4=band4;
    }
}
