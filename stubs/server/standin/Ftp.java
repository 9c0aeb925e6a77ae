/*
 * Stand-in for the vendor's recording FTP server (not the vendor's service), on Apache FtpServer:
 * anonymous login with write access, files kept under target/standin-ftp. It can be stopped and
 * started again.
 */
package standin;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;

public final class Ftp {
    static final String HOST = "ftp.vendor.example";
    static final int PORT = 2121;
    static final int UPLOAD_RATE = 1024 * 1024;
    public static final File ROOT = new File("target/standin-ftp");
    private FtpServer server;

    public synchronized void start() throws FtpException {
        if (server != null) {
            return;
        }
        ROOT.mkdirs();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(PORT);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassivePorts("2122-2140");
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        factory.addListener("default", listener.createListener());
        ConnectionConfigFactory connections = new ConnectionConfigFactory();
        connections.setAnonymousLoginEnabled(true);
        factory.setConnectionConfig(connections.createConnectionConfig());
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        factory.setUserManager(users.createUserManager());
        BaseUser anonymous = new BaseUser();
        anonymous.setName("anonymous");
        anonymous.setHomeDirectory(ROOT.getAbsolutePath());
        // a line of the upload rate of a classroom's connection, so that an upload takes its time
        anonymous.setAuthorities(java.util.Arrays.<Authority>asList(new WritePermission(),
                new TransferRatePermission(0, UPLOAD_RATE)));
        factory.getUserManager().save(anonymous);
        server = factory.createServer();
        server.start();
    }

    /** The bytes that uploads have stored since this server started. */
    public synchronized long received() {
        return ((DefaultFtpServer) server).getServerContext().getFtpStatistics().getTotalUploadSize();
    }

    /** Empties the store, as a server that had just been set up. */
    static void clear() {
        File[] files = ROOT.listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
