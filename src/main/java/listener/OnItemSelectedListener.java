package listener;

/** Told the index a wheel has settled on. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
