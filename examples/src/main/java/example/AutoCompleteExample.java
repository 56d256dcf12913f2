/*
 * Fills a Customer table in an in-memory H2 server from a CSV file, then asks AutoCompleteHelper
 * for the customers matching a typed term and prints each result. Stub application and dialog
 * controllers give the helper only what this lookup uses: the server as service proxy, an empty
 * client context and Customer as the class of every role. The table must be created and filled
 * before updateResultList runs, because the helper reaches the data only through that server.
 */
package example;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;

import no.g9.client.core.controller.ApplicationController;
import no.g9.client.core.controller.DialogConstant;
import no.g9.client.core.controller.DialogController;
import no.g9.client.core.controller.DialogObjectConstant;
import no.g9.client.core.util.AutoCompleteConfig;
import no.g9.client.core.util.AutoCompleteHelper;
import no.g9.client.core.util.AutoCompleteProvider;
import no.g9.service.JGrapeService;
import no.g9.support.ClientContext;
import stubs.H2ApplicationServer;

/**
 * Looks up customers by the start of their name, as an application's auto-complete widget does.
 * Usage: AutoCompleteExample customers.csv maxResults [term]; without a term every customer is
 * listed, up to maxResults. The CSV holds name,id,birthDate (yyyy-MM-dd) after a header line.
 */
public class AutoCompleteExample {

    /** The application's domain class of the role "customer". */
    public static class Customer {
        private String name;
        private Long id;
        private Date birthDate;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public Long getId() { return id; }
        public void setId(Long id) { this.id = id; }
        public Date getBirthDate() { return birthDate; }
        public void setBirthDate(Date birthDate) { this.birthDate = birthDate; }
    }

    public static void main(String[] args) throws Exception {
        final H2ApplicationServer server = new H2ApplicationServer();
        Connection db = server.getConnection();
        // The column names match the Customer properties and the attribute names the auto-complete
        // configuration uses.
        db.createStatement().execute("create table Customer (name varchar(100), id bigint, birthDate date)");
        List<String> lines = Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8);
        try (PreparedStatement insert = db.prepareStatement("insert into Customer values (?, ?, ?)")) {
            // The header line is skipped, so the file needs at least that line; fields are split
            // on commas, so a name holding a comma shifts the later values into the wrong columns.
            for (String line : lines.subList(1, lines.size())) {
                String[] v = line.split(",");
                insert.setString(1, v[0]);
                insert.setLong(2, Long.parseLong(v[1]));
                // Date.valueOf takes only yyyy-MM-dd and throws IllegalArgumentException on any
                // other text.
                insert.setDate(3, java.sql.Date.valueOf(v[2]));
                insert.executeUpdate();
            }
        }

        final ApplicationController application = new ApplicationController() {
            public JGrapeService getServiceProxy() { return server; }
            public ClientContext getClientContext() { return new ClientContext(); }
            // No dialog constant is supplied, so anything in the helper that needs one gets null.
            public DialogConstant getDialogConst(String internalName) { return null; }
        };
        DialogController controller = new DialogController() {
            public ApplicationController getApplicationController() { return application; }
            // Every role name, whatever it is, resolves to Customer.
            public Class<?> getRoleClass(String roleName) { return Customer.class; }
        };
        DialogObjectConstant widget = new DialogObjectConstant() {
            public String getG9Name() { return "customerName"; }
            public Object getAttribute() { return "customer.name"; }
        };
        // The widget's attribute customer.name is the one being completed, and id and birthDate
        // are asked for as well; the last argument is the maxResults from the command line.
        AutoCompleteConfig config = new AutoCompleteConfig(widget,
                new String[] {"customer.id", "customer.birthDate"}, 0, Integer.parseInt(args[1]));

        AutoCompleteProvider provider = new AutoCompleteHelper();
        List<SelectItem> items = new ArrayList<SelectItem>();
        // Results are added to the items list passed in; with no term given, the empty string is
        // used.
        provider.updateResultList(args.length > 2 ? args[2] : "", items, config, controller);
        for (SelectItem item : items) {
            // Each item's value is cast to Object[], so a value that is not an array throws
            // ClassCastException here.
            System.out.println(item.getLabel() + " -> " + Arrays.toString((Object[]) item.getValue()));
        }
    }
}
