// Ejemplo: pasa los once argumentos, en su orden, a publicarPartidas_error.
import meldazo.PublicarPartidasToQueue_error;

public class Publicar {
    public static void main(String[] a) {
        PublicarPartidasToQueue_error.publicarPartidas_error(a[0], a[1], a[2], a[3], a[4], a[5], a[6], a[7], a[8], a[9], a[10]);
    }
}
