/*
 * Starts the full application context and checks through JDBC that schema generation created
 * T_INQUIRY_TYPE with its INQ_TYPE_ID column.
 */
package io.lanrara;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = Application.class)
class ApplicationTest {

    @Autowired
    JdbcTemplate jdbcTemplate;

    @Test
    void startsAndCreatesTheEntityTables() {
        // information_schema.columns has one row per table column, so a count of exactly 1 means
        // the column exists.
        Integer idColumns = jdbcTemplate.queryForObject("select count(*) from information_schema.columns "
                + "where table_name = 'T_INQUIRY_TYPE' and column_name = 'INQ_TYPE_ID'", Integer.class);
        assertThat(idColumns).isEqualTo(1);
    }
}
