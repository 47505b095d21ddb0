package com.syviren.build;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/** The library's beans as a caller's application gets them. */
@SpringBootApplication
public class LibraryTestApplication {
}
