package jp.co.jalrelin.exreserve.standin;

/**
 * The app-config server: the files the app reads before login, in the XML shapes of its
 * model/config classes (read by gson-xml, attributes as "@name", repeated elements as lists).
 * SP_APP_Versionconfig.xml lets this build (domestic Android, binary_type 1, version 9.0.2, no
 * forced update unless StandInServer.setUpdateRequired) use both services (service_type 0 EXPRESS, 1 SMART_EX) on environment "0" with
 * host number 1, and names the versions of the four definition files; each version is a hash of the
 * file, so the app downloads a file again whenever its content changes.
 */
final class ConfigFiles {
    static final String APP_VERSION = "9.0.2";
    static final String HOST_NUMBER = "1";
    static final String ENVIRONMENT = "0";

    private ConfigFiles() {
    }

    /** The file at the path, or null when there is none; with updateRequired this build must update. */
    static String file(String path, boolean updateRequired) {
        return switch (path) {
            case "/SP_APP_Versionconfig.xml" -> versionConfig(updateRequired);
            case "/SP_APP_Message.xml" -> Messages.messageXml();
            case "/SP_APP_Messageinfo.xml" -> Messages.infoXml();
            case "/SP_APP_TicketMessage.xml" -> Messages.ticketXml();
            case "/SP_APP_Ticket.xml" -> ticketXml();
            default -> null;
        };
    }

    static String versionConfig(boolean updateRequired) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<app_config version=\"1\">\n")
            .append("  <message_version>").append(version(Messages.messageXml())).append("</message_version>\n")
            .append("  <product_version>").append(version(ticketXml())).append("</product_version>\n")
            .append("  <information_version>").append(version(Messages.infoXml())).append("</information_version>\n")
            .append("  <ticketmessage_version>").append(version(Messages.ticketXml())).append("</ticketmessage_version>\n");
        // 1: domestic Android (this build), 3: foreign Android
        for (String binary : new String[] {"1", "3"}) {
            x.append("  <binary_type value=\"").append(binary).append("\">\n")
                .append("    <version id=\"").append(APP_VERSION).append("\">\n")
                .append("      <update>").append(updateRequired ? 1 : 0).append("</update>\n");
            for (String service : new String[] {"0", "1"}) {
                x.append("      <service_type value=\"").append(service).append("\">\n")
                    .append("        <availability>1</availability>\n")
                    .append("        <environment type=\"").append(ENVIRONMENT).append("\">\n")
                    .append("          <host_number>").append(HOST_NUMBER).append("</host_number>\n")
                    .append("        </environment>\n")
                    .append("      </service_type>\n");
            }
            x.append("    </version>\n  </binary_type>\n");
        }
        return x.append("</app_config>\n").toString();
    }

    /** SP_APP_Ticket.xml: product names by the first two characters of the product code. */
    static String ticketXml() {
        String[][] products = {
            {"01", "EX予約サービス", "通常の予約です。", "EX reservation", "The standard reservation."},
            {"02", "EX早特", "3日前までの予約で割引になります。", "EX early discount", "Discounted when booked three days ahead."},
        };
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tickets version=\"1\">\n");
        for (String[] p : products) {
            x.append("  <ticket code=\"").append(p[0]).append("\">\n")
                .append("    <language type=\"Japanese\"><product_name>").append(p[1])
                .append("</product_name><explanation>").append(p[2]).append("</explanation></language>\n")
                .append("    <language type=\"English\"><product_name>").append(p[3])
                .append("</product_name><explanation>").append(p[4]).append("</explanation></language>\n")
                .append("  </ticket>\n");
        }
        return x.append("</tickets>\n").toString();
    }

    private static String version(String content) {
        return Integer.toHexString(content.hashCode());
    }
}
