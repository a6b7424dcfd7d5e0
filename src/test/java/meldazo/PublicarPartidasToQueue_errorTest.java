package meldazo;

import static org.junit.Assert.*;

import com.rabbitmq.client.*;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;
import org.junit.Test;

// Necesita RabbitMQ con TLS en localhost:5671 (ver .ci/run).
public class PublicarPartidasToQueue_errorTest {

    @Test
    public void publicaYRechazadoVaACpErrorFormato() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setUri("amqps://guest:guest@localhost:5671/%2F");
        try (Connection conn = factory.newConnection()) {
            Channel channel = conn.createChannel();
            channel.queueDeclare("cp-error-formato", true, false, false, null);
            channel.queuePurge("cp-error-formato");
            assertTrue(PublicarPartidasToQueue_error.publicarPartidas_error("guest", "guest", "localhost", "5671", "%2F",
                    "cp-test", "cp-test-partidas", "partidas.nuevas", "{\"partida\":1}", "guid-1", "http://localhost/cb"));

            GetResponse r = channel.basicGet("cp-test-partidas", false);
            assertEquals("{\"partida\":1}", new String(r.getBody(), "UTF-8"));
            assertEquals("application/json", r.getProps().getContentType());
            Map<String, Object> headers = r.getProps().getHeaders();
            assertEquals("guid-1", headers.get("GUID").toString());
            assertEquals("http://localhost/cb", headers.get("urlCallBack").toString());

            channel.basicReject(r.getEnvelope().getDeliveryTag(), false);
            GetResponse error = null;
            for (int i = 0; i < 50 && error == null; i++) {
                Thread.sleep(100);
                error = channel.basicGet("cp-error-formato", true);
            }
            assertEquals("{\"partida\":1}", new String(error.getBody(), "UTF-8"));

            // cp-error-formato ya existe sin argumentos
            int hilos = Thread.activeCount();
            assertFalse(PublicarPartidasToQueue_error.publicarPartidas_error("guest", "guest", "localhost", "5671", "%2F",
                    "cp-test", "cp-error-formato", "x", "{}", "g", "u"));
            Thread.sleep(500);
            assertTrue(Thread.activeCount() <= hilos);
        }
    }

    @Test
    public void fallaSoloImprimeSinClave() throws Exception {
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        PrintStream out = System.out, err = System.err;
        PrintStream captura = new PrintStream(salida, true, "UTF-8");
        System.setOut(captura);
        System.setErr(captura);
        try {
            PublicarPartidasToQueue_error.publicarPartidas_error("guest", "claveMala", "localhost", "5671", "%2F",
                    "cp-test", "cp-test-partidas", "partidas.nuevas", "{}", "guid-2", "http://localhost/cb");
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        String texto = salida.toString("UTF-8");
        assertTrue(texto.contains("amqps://guest:****@localhost:5671/%2F"));
        assertFalse(texto.contains("claveMala"));
        assertTrue(texto.contains("AuthenticationFailureException"));
    }
}
