// Stand-in, on localhost, for the remote services that the app reaches: the spreadsheet's
// query (GET .../tq?...&gid=N answers stubs/hoja_N.tsv as a visualization response), the form
// (POST .../formResponse keeps the posted fields in respuestas) and the church photos (any other
// path, from stubs/archivos). "{servidor}" in a sheet stands for this server's own address.
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Servidor {

    public final List<Map<String, String>> respuestas = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    HttpServer http;

    public Servidor() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::atender);
        http.start();
    }

    public String direccion() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void detener() {
        http.stop(0);
    }

    void atender(HttpExchange t) throws IOException {
        String ruta = t.getRequestURI().getPath();
        byte[] cuerpo;
        try {
            if (ruta.endsWith("/tq")) {
                // Only gid picks the sheet here, and the key and headers parameters are ignored.
                // The real query service chooses the spreadsheet by its key.
                String gid = t.getRequestURI().getQuery().replaceAll(".*gid=(\\w+).*", "$1");
                List<String> filas = new ArrayList<String>();
                for (String linea : Files.readAllLines(Paths.get("stubs/hoja_" + gid + ".tsv"))) {
                    List<String> celdas = new ArrayList<String>();
                    for (String celda : linea.replace("{servidor}", direccion()).split("\t", -1)) {
                        celdas.add(celda.isEmpty() ? "null" : "{\"v\":\"" + celda + "\"}");
                    }
                    filas.add("{\"c\":[" + String.join(",", celdas) + "]}");
                }
                // The table carries only rows, with every non-empty cell as a string "v". The real
                // response also lists "cols" and gives numeric cells as numbers.
                cuerpo = ("google.visualization.Query.setResponse({\"version\":\"0.6\",\"status\":\"ok\",\"table\":{\"rows\":["
                        + String.join(",", filas) + "]}});").getBytes(StandardCharsets.UTF_8);
            } else if (ruta.endsWith("/formResponse")) {
                Map<String, String> campos = new LinkedHashMap<String, String>();
                InputStream in = t.getRequestBody();
                for (String par : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] nv = par.split("=", 2);
                    campos.put(URLDecoder.decode(nv[0], "UTF-8"), nv.length > 1 ? URLDecoder.decode(nv[1], "UTF-8") : "");
                }
                respuestas.add(campos);
                System.out.println("formResponse: " + campos);
                cuerpo = "ok".getBytes();
            } else {
                cuerpo = Files.readAllBytes(Paths.get("stubs/archivos" + ruta));
            }
            t.sendResponseHeaders(200, cuerpo.length);
        } catch (NoSuchFileException e) {
            cuerpo = new byte[0];
            t.sendResponseHeaders(404, -1);
        }
        t.getResponseBody().write(cuerpo);
        t.close();
    }
}
