var archive = '<ul>'
  + '<li><a href="/lesson/en/easyjapanese/lesson/01.html"><span>#1</span>Saying hello</a></li>'
  + '<li><a href="/lesson/en/easyjapanese/lesson/02.html"><span>#2</span>Asking the way to the station</a></li>'
  + '<li><a href="/lesson/en/easyjapanese/lesson/03.html"><span>#3</span>Ordering at a noodle shop</a></li>'
  + '</ul>';
