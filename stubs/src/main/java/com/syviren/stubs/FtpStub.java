// Stand-in for the FTP server the CSV exports go to, served by Apache FtpServer:
// user tp / password tp, home <dir>/ftp, uploads land in <dir>/ftp/exportDir/ (passive mode works on localhost).
package com.syviren.stubs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpStub {

    public static FtpServer start(int port, Path dir) throws IOException, FtpException {
        Path home = dir.resolve("ftp").toAbsolutePath();
        Files.createDirectories(home.resolve("exportDir"));

        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager userManager = users.createUserManager();
        BaseUser user = new BaseUser();
        user.setName("tp");
        user.setPassword("tp");
        user.setHomeDirectory(home.toString());
        user.setAuthorities(List.of(new WritePermission()));
        userManager.save(user);

        ListenerFactory listener = new ListenerFactory();
        listener.setPort(port);
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener.createListener());
        factory.setUserManager(userManager);
        FtpServer server = factory.createServer();
        server.start();
        return server;
    }
}
