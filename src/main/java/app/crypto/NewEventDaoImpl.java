package app.crypto;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.zenravan.studio.radio.model.new_event.NewEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.crypto.ji;
import app.crypto.le;
import app.crypto.lf;
import app.crypto.lh;
import app.crypto.lk;
import app.crypto.ll;
import app.crypto.lt;

/**
 * Maps NewEvent rows of new_event_table. Unlike Movie, id is read as a long and every field is set
 * through a setter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NewEventDaoImpl implements NewEventDao {
  private final lh __db;

  private final le __insertionAdapterOfNewEvent;

  private final ll __deleteAllAdapter;

  private final ll __deleteByTypeAdapter;

  private final ll __deleteByIdAdapter;

  public NewEventDaoImpl(lh __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewEvent = new le<NewEvent>(__db) {
      @Override
      public String a() {
        // nullif(?, 0) stores NULL in place of an id of 0. Any other id is stored as given and,
        // through OR REPLACE, overwrites the row that has that id.
        return "INSERT OR REPLACE INTO `new_event_table`(`id`,`name`,`eventImageUrl`,`description`,`url`,`webUrl`,`type`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void a(lt stmt, NewEvent entity) {
        // Binding 0 here is expected; nullif turns it into NULL before it reaches the id column.
        stmt.a(1, entity.getId());
        if (entity.getName() == null) {
          stmt.a(2);
        } else {
          stmt.a(2, entity.getName());
        }
        if (entity.getEventImageUrl() == null) {
          stmt.a(3);
        } else {
          stmt.a(3, entity.getEventImageUrl());
        }
        if (entity.getDescription() == null) {
          stmt.a(4);
        } else {
          stmt.a(4, entity.getDescription());
        }
        if (entity.getUrl() == null) {
          stmt.a(5);
        } else {
          stmt.a(5, entity.getUrl());
        }
        if (entity.getWebUrl() == null) {
          stmt.a(6);
        } else {
          stmt.a(6, entity.getWebUrl());
        }
        if (entity.getType() == null) {
          stmt.a(7);
        } else {
          stmt.a(7, entity.getType());
        }
      }
    };
    this.__deleteAllAdapter = new ll(__db) {
      @Override
      public String a() {
        return "DELETE from new_event_table";
      }
    };
    this.__deleteByTypeAdapter = new ll(__db) {
      @Override
      public String a() {
        return "DELETE from new_event_table WHERE type =?";
      }
    };
    this.__deleteByIdAdapter = new ll(__db) {
      @Override
      public String a() {
        return "DELETE from new_event_table WHERE id =?";
      }
    };
  }

  @Override
  public void insert(NewEvent newEvent) {
    __db.f();
    try {
      // Unlike MovieDao.insert, no value from the write is returned to the caller.
      __insertionAdapterOfNewEvent.a(newEvent);
      __db.i();
    } finally {
      __db.g();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is taken before the try so finally can always hand it back, after g().
    final lt _stmt = __deleteAllAdapter.c();
    __db.f();
    try {
      _stmt.a();
      __db.i();
    } finally {
      __db.g();
      __deleteAllAdapter.a(_stmt);
    }
  }

  @Override
  public void deleteByType(String type) {
    final lt _stmt = __deleteByTypeAdapter.c();
    __db.f();
    try {
      int _argIndex = 1;
      // A null type binds NULL, and "type = NULL" is never true in SQL. So deleteByType(null)
      // deletes nothing, not the rows whose type is null.
      if (type == null) {
        _stmt.a(_argIndex);
      } else {
        _stmt.a(_argIndex, type);
      }
      _stmt.a();
      __db.i();
    } finally {
      __db.g();
      __deleteByTypeAdapter.a(_stmt);
    }
  }

  @Override
  public LiveData<List<NewEvent>> observeAll() {
    // Highest id comes first.
    final String _sql = "SELECT * from new_event_table ORDER by id DESC";
    final lk _statement = lk.a(_sql, 0);
    return new ji<List<NewEvent>>(__db.h()) {
      private lf.b _observer;

      @Override
      protected List<NewEvent> c() {
        // The observer is created and registered only once, on the first run of c().
        if (_observer == null) {
          _observer = new lf.b("new_event_table") {
            @Override
            public void a(Set<String> tables) {
              // table changed: mark the result stale so the query runs again
              b();
            }
          };
          __db.j().b(_observer);
        }
        final Cursor _cursor = __db.a(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfEventImageUrl = _cursor.getColumnIndexOrThrow("eventImageUrl");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfWebUrl = _cursor.getColumnIndexOrThrow("webUrl");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          // getCount only presizes the list. An empty table gives an empty list.
          final List<NewEvent> _result = new ArrayList<NewEvent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NewEvent _item;
            // The object is built empty and filled through setters. Each column read below needs
            // its matching setter call, or that field keeps its default.
            _item = new NewEvent();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpEventImageUrl;
            _tmpEventImageUrl = _cursor.getString(_cursorIndexOfEventImageUrl);
            _item.setEventImageUrl(_tmpEventImageUrl);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpWebUrl;
            _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl);
            _item.setWebUrl(_tmpWebUrl);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            _item.setType(_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so a failing row read does not leave it open.
          _cursor.close();
        }
      }

      // _statement is reused on every recompute, so its a() call is left to finalize rather than a
      // finally block.
      @Override
      protected void finalize() {
        _statement.a();
      }
    }.a();
  }

  @Override
  public NewEvent findByWebUrl(String webUrl) {
    final String _sql = "SELECT * from new_event_table WHERE webUrl =?";
    final lk _statement = lk.a(_sql, 1);
    int _argIndex = 1;
    // The same NULL rule applies here: findByWebUrl(null) matches no row and returns null, even
    // when rows have a null webUrl.
    if (webUrl == null) {
      _statement.a(_argIndex);
    } else {
      _statement.a(_argIndex, webUrl);
    }
    final Cursor _cursor = __db.a(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfEventImageUrl = _cursor.getColumnIndexOrThrow("eventImageUrl");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfWebUrl = _cursor.getColumnIndexOrThrow("webUrl");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final NewEvent _result;
      // If several rows share a webUrl, only the first is used. No row gives null.
      if(_cursor.moveToFirst()) {
        _result = new NewEvent();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpEventImageUrl;
        _tmpEventImageUrl = _cursor.getString(_cursorIndexOfEventImageUrl);
        _result.setEventImageUrl(_tmpEventImageUrl);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _result.setUrl(_tmpUrl);
        final String _tmpWebUrl;
        _tmpWebUrl = _cursor.getString(_cursorIndexOfWebUrl);
        _result.setWebUrl(_tmpWebUrl);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.a();
    }
  }
}
