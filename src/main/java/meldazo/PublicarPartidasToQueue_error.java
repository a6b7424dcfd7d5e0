/*
 * Publishes one JSON message to a RabbitMQ topic exchange over an AMQPS connection, after
 * declaring the durable exchange, a durable queue carrying dead-letter arguments, and the binding
 * between them. The single static method builds the connection URI from its parts, opens a
 * connection and channel, sends the message with GUID and callback headers, and reports the
 * outcome as a boolean.
 */
package meldazo;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.util.HashMap;
import java.util.Map;

public class PublicarPartidasToQueue_error {
    

    /**
     * Returns true only after the publish and both closes succeed; any exception along the way
     * yields false.
     */
    public static boolean publicarPartidas_error(String usuario,String contrasena,String servidor,String puerto,String contextoQueue,String exchangeName,String queueName,String routingKey,String mensajeQueue,String p_guid,String urlCallBack) {

        String urlQueue = "amqps://" +usuario+ ":" + contrasena + "@" + servidor + ":"+puerto+"/" +contextoQueue;
        // Logs the URI with the password masked, so the credential is never printed.
        System.out.println("urlQueue: " + "amqps://" + usuario + ":****@" + servidor + ":" + puerto + "/" + contextoQueue);
        Connection conn = null;
        try {

            ConnectionFactory factory = new ConnectionFactory();
            
            System.out.println("Conexion Creada     \n"  );
            //set the uri conn
            factory.setUri(urlQueue);
            conn = factory.newConnection();
            Channel channel = conn.createChannel();
            //declare exchange
            channel.exchangeDeclare(exchangeName, "topic", true);
            System.out.println("Queue:" + queueName);
            //propiedades de las colas: mensajes rechazados van a la cola de error de formato
            Map<String, Object> args = new HashMap<String, Object>(2);
            args.put("x-dead-letter-exchange", "");
            args.put("x-dead-letter-routing-key", "cp-error-formato");
            // Redeclaring an existing queue with different properties or arguments makes the
            // broker raise an error, which ends in false.
            channel.queueDeclare(queueName, true, false, false, args);
            channel.queueBind(queueName, exchangeName, routingKey);
            System.out.println("exchangeName:" + exchangeName);
            System.out.println("queueName:" + queueName);
            System.out.println("routingKey:" + routingKey);

            // The body is encoded as UTF-8 bytes.
            byte[] messageBodyBytes = mensajeQueue.getBytes("UTF-8");
            Map<String, Object> headers = new HashMap<String, Object>();
            headers.put("GUID", p_guid);
            headers.put("urlCallBack", urlCallBack);

            // The topic exchange routes the message to the queue bound above when the routing key
            // matches the binding pattern.
            channel.basicPublish(exchangeName, routingKey,
                    new AMQP.BasicProperties.Builder().contentType("application/json").headers(headers)
                    .build(),
                    messageBodyBytes);

            channel.close();
            conn.close();
            return true;

        } catch (Exception ex) {
            // Any failure is printed, the connection aborted and false returned.
            ex.printStackTrace();
            // Uses abort rather than close, since abort does not throw from inside the catch
            // block; the null check covers failures before the connection opened.
            if (conn != null) conn.abort();
            return false;
        }

    }
    
}
